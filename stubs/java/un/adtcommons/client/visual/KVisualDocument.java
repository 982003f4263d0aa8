// Stand-in for the host platform: the visual document of the un.adtcommons pages.
package un.adtcommons.client.visual;

public abstract class KVisualDocument extends so.kernel.client.KVisualDocument
{
	private static final long serialVersionUID = 1L;
}
