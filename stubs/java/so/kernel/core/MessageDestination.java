// Stand-in for the host platform: where an error message is shown (a field, a data set or a list).
package so.kernel.core;

public interface MessageDestination
{
}
