// Stand-in for the host platform: the table editor's markers.
package un.asyref.core;

public interface C_AWHTE
{
	/** Active on the EventStack while a grid row is transferred into the form. */
	String TRANSFER_CONTENT = "TRANSFER_CONTENT";
}
