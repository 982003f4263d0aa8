// Stand-in for the host platform: the un.kernel flavour of a kernel rule.
package un.kernel.core;

public abstract class Rule extends so.kernel.core.Rule
{
}
