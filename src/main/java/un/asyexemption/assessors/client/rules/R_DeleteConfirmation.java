/*
 * Asks the user to confirm before a delete is sent. apply casts the event to
 * PrepareDocumentToSendEvent and acts only for operation ID 261 when the finder has a document
 * selected. It then shows an OK/Cancel dialog naming that document's trimmed COD. Any answer other
 * than OK consumes the event; other operations, or no selection, pass untouched.
 */
package un.asyexemption.assessors.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.asyexemption.assessors.C_Assessors;

public class R_DeleteConfirmation extends Rule implements C_Assessors
{
      public void apply( KernelEvent e )
      {
        PrepareDocumentToSendEvent ev = ( PrepareDocumentToSendEvent ) e;
        int op = ev.getOperation( ).getID( );
    
        // Delete operation
        if ( op == 261 )
        {
    		DataSet doc = ev.getFinderSelectedDocument( );
    		if ( doc != null )
    		{
    			// {0} is filled with the selected document's trimmed COD, or with the empty-string
    			// default when COD has no value.
    			MessageFormat formatter = new MessageFormat( lng(  "Do you want to delete examiner/ chief examiner: {0}? please confirm..."));
    			int answer = KOptionPane.showConfirmDialog( DesktopMain.sharedInstance( ), formatter.format( new Object[] { doc.de("COD").getString( "" ).trim( ) } ), lng( "Confirmation"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null );
    			// Any answer other than OK consumes the event.
    			if ( answer != JOptionPane.OK_OPTION )
    			{
    				ev.consume( );
    				return;
    			}
    		}
        }
      }
      // Locale-sensitive string
      private static String lng( String c )
      {
    	return IntlObj.createMessage( "un.asyexemption",c );
      }

}
