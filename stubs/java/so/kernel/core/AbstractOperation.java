// Stand-in for the host platform: an operation (or final action) by name.
package so.kernel.core;

public abstract class AbstractOperation
{
	private final String name;

	protected AbstractOperation( String name ) { this.name = name; }

	public String getName() { return name; }

	public String getHumanName() { return so.i18n.IntlObj.createMessage( "un.asyexemption", name ); }
}
