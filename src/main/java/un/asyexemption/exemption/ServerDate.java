/*
 * A Date that takes its time from the server: initServerDate sends the event's id as a middle
 * event with an empty data set and copies the DAT of the result.
 */
package un.asyexemption.exemption;

import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.TransactionEvent;

/**
 * The server's date, asked with the given middle event.
 */
public class ServerDate extends Date
{
	private static final long serialVersionUID = 1L;

	public void initServerDate( Document doc, KernelEvent event )
	{
		TransactionEvent te = doc.applyMiddleEvent( event.getID(), new DataSet() );
		// With an exception, no result or no Date in DAT, the time is left as it was.
		if ( te.getException() == null && te.getResult() != null && te.getResult().de( "DAT" ) != null
				&& te.getResult().de( "DAT" ).getContent() instanceof Date )
			setTime( ( ( Date ) te.getResult().de( "DAT" ).getContent() ).getTime() );
	}
}
