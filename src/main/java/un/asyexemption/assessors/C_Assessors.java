package un.asyexemption.assessors;

/**
 * Constants shared by the assessors classes.
 */
public interface C_Assessors
{
}
