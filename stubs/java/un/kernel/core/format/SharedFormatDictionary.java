// Stand-in for the host platform: the un.kernel name of the shared formats.
package un.kernel.core.format;

public class SharedFormatDictionary extends so.kernel.core.format.SharedFormatDictionary
{
}
