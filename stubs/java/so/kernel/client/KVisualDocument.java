// Stand-in for the host platform: the kernel's visual document, with its shared formats.
package so.kernel.client;

public abstract class KVisualDocument extends VisualDocument
{
	private static final long serialVersionUID = 1L;

	/** Any text of up to 35 characters. */
	public static String fmt_ANY35() { return "AX35"; }
}
