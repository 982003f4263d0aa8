// Stand-in for the host platform: hands out the verifier of the reference tables.
package un.kernel.core;

public class VerifierDelegator
{
	public static ArefHTCompatible getVerifier( Object document ) { return new ArefHTCompatible(); }

	public static ArefHTRow getRow( Object item ) { return item instanceof ArefHTRow ? ( ArefHTRow ) item : null; }
}
