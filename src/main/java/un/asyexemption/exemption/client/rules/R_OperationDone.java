/*
 * Handles the OperationDoneEvent that follows a server operation, choosing what to show by the
 * name of the final action. After "Request" it shows the registration locator in an
 * end-of-transaction dialog with a Print checkbox; when that box is ticked, it asks the server for
 * the PDF of the registered instance. After "Print" it shows the zipped PDF returned with the
 * event, and after any other action it shows a success message. Each branch then fires a
 * DoCloseEvent on the document.
 */
package un.asyexemption.exemption.client.rules;

import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.swing.KOptionPane;

import un.asyexemption.exemption.D_Exemption;
import un.kernel.util.JasperPrintingToolClient;

/**
 * This class will display the message for success
 * and print the report when asked
 */
public class R_OperationDone extends Rule
{
    public void apply(KernelEvent e)
    {
        OperationDoneEvent ev   = (OperationDoneEvent) e;
        D_Exemption doc   = (D_Exemption) e.getSource();

        // Result dataset of the server event; in the Request branch its YER and NBR fields fill
        // the locator.
        DataSet result = ev.getServerEvent().getDataSet();
        // Locator pattern: {0} is the exemption code, and {1} and {2} are the YER and NBR values,
        // taken from the server result after a Request and from the document's REG set otherwise.
        String reference =lng("Registration locator: {0} - {1} / {2}");
        
        if ("Request".equals(ev.getFinalAction().getName())){
            String msg = MessageFormat.format(reference, new Object[]{doc.ds("EXO").de("COD").getContentString(), result.de("YER").getString(""),result.de("NBR").getString("")});
            
            JCheckBox print = new JCheckBox(lng("Print"));
            
            KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(
            		DesktopMain.sharedInstance(), msg, 3);
            dlg.addSelectionComponent(print);
	
            dlg.show();
            // Read after the dialog returns; a missing INSTANCE_ID gives 0.
            int id = result.ds("SERVER_EVENT_RESULT").de("INSTANCE_ID").getInt(0);
            if (print.isSelected())
            {

                // The key sent with event 1131 holds only INSTANCE_ID and goes to the binder named
                // by the document's parent shortcut.
                DataSet instanceKey=new DataSet();
           
                instanceKey.add("INSTANCE_ID").tryToSetContent(id);
                
                //ask the server for the printout of the registered instance
                String binderName = (String)doc.getParentShortcut().getBinderName();
                KernelEvent kernelEvent = null;
                try
                {
                   kernelEvent = ConnectionToServer.getConnection().applyClientEvent(binderName,new KernelEvent(instanceKey,1131));
                   // Each level of the reply is checked for null before its content is taken as a
                   // zipped PDF byte array and handed to showZippedPDFPrint.
                   if (kernelEvent!=null&&kernelEvent.getCurrentDataSet()!=null&&kernelEvent.getCurrentDataSet().getContent()!=null)
                   {
                       byte[] zippedPDF = (byte[])kernelEvent.getCurrentDataSet().getContent();
                       if (zippedPDF!=null)
                       {
                           JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
                       }
                   }
                }
                catch (Exception e1)
                {
                   // A print failure is logged and reported, and the document still closes.
                   e1.printStackTrace();
                   KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), 
                                                 lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator."),
                                                 lng("ERROR on creating the report"),
                                                 JOptionPane.ERROR_MESSAGE);
                }
            }
        }
        else if ("Print".equals(ev.getFinalAction().getName())){
            // When the returned dataset has no PDF field nothing is shown; a PDF field with null
            // content shows the error dialog instead.
            DataField de=ev.getServerEvent().getCurrentDataSet().de("PDF");
            if (de!=null)
            {
                byte[] zippedPDF = (byte[])de.getContent();
                if (zippedPDF!=null)
                {
                    JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
                }else{
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), 
                                                  lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator."),
                                                  lng("ERROR on creating the report"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
            }
        }else{
            String message = lng("{0} was successful");
            // The locator is formatted first and appended, then the whole message is formatted
            // again to put the action's human name into {0}.
            message +="\n"+MessageFormat.format(reference, new Object[]{doc.ds("EXO").de("COD").getContentString(), doc.ds("REG").de("YER").getString(""),doc.ds("REG").de("NBR").getString("")});
                    
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                                        MessageFormat.format(message, ev.getFinalAction().getHumanName()));
        }
        // Each branch falls through to here, including after a print failure that was caught and
        // reported.
        doc.fire(new DoCloseEvent(doc)); 
    }
    private static String lng(String property)
    {
        return IntlObj.createMessage("un.asyexemption", property);
    }
}
