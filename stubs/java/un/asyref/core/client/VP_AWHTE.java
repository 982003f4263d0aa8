// Stand-in for the host platform: the page of a table editor, bound to the document's "Form".
package un.asyref.core.client;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyref.core.D_AWHTE;

public abstract class VP_AWHTE extends AWVisualTemplate
{
	private static final long serialVersionUID = 1L;

	protected VP_AWHTE( int width, int height, VD_AWHTE vd ) { super( "asyref", width, height ); }

	/** Valid-to dates are shown and kept as the last day included. */
	public boolean isHumanDateEnable() { return true; }

	@Override
	public D_AWHTE getDocument() { return ( D_AWHTE ) super.getDocument(); }
}
