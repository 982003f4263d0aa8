// Stand-in for the host platform: hands out the controls of the visual pages.
package so.kernel.client.elf;

public class ElfFieldPool
{
	public ElfField getElfField() { return new ElfField(); }

	/** A control whose editor is a combo box. */
	public ElfField getKComboBox()
	{
		ElfField f = new ElfField();
		f.combo();
		return f;
	}
}
