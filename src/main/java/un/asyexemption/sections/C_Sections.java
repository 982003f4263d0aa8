package un.asyexemption.sections;

/**
 * Constants shared by the sections classes.
 */
public interface C_Sections
{
}
