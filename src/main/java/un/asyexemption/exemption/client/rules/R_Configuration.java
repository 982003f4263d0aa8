/*
 * Checks an exemption document before it is sent, on a PrepareDocumentToSendEvent, and stops the
 * send when anything is wrong. When the document's configuration row exists, the operation id and
 * the document's active flags decide which checks run. The checks cover the importer/exporter and
 * declarant fields, the exemption letter code (filled from configuration in one case), and the
 * exemption start and end dates. They also cover attachment codes looked up in EXO_ATD_TAB and
 * matched against the Request form's scan list. Each failed check is recorded with setError and
 * checking goes on, so one pass reports every problem found; the final block then shows the error
 * window and consumes the event, and declining the start-date confirmation is the only path that
 * consumes and returns before that block.
 */
package un.asyexemption.exemption.client.rules;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;
import so.swing.filelist.KFileList;

import un.asyexemption.exemption.D_Exemption;
import un.asyexemption.exemption.ServerDate;
import un.asyexemption.exemption.client.VD_Exemption;
import un.asyexemption.exemption.client.VP_ExemptionRequest;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.ArefHTRow;
import un.kernel.core.VerifierDelegator;
import un.kernel.core.format.SharedFormatDictionary;

/**
 * This is the class that do the document verify
 * when all thing wrong ,then event is consumed
 * and go to error window
 */
public class R_Configuration extends Rule
{
    /**
     * Visual document that owns the Request form; it is read only to reach that form's list of
     * scanned files.
     */
    private VD_Exemption vd;
    public R_Configuration(VD_Exemption vd)
    {
        this.vd = vd;
    }
    /**
     * Casts the event to PrepareDocumentToSendEvent and its source to D_Exemption, so any other
     * event or source type throws ClassCastException.
     */
    public void apply(KernelEvent e)
    {
        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
        D_Exemption doc = (D_Exemption)e.getSource();
        
        /**
         * this code should get exemption code
         */
        String exemptionCode = doc.ds("EXO").de("COD").getString("").trim();
        
        // Working date, possibly null; it is the date passed to the verifier lookups below, and
        // the date checks rebuild it when it is null.
        Date wde = (Date)doc.de("WDE").getContent();
        
        // Every table lookup below, on EXO_CP3_TAB and EXO_ATD_TAB, goes through this verifier.
        ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
        
        /**
         * get configurations that that depend on the doc. we will check
         * the operations, settings.
         */
        ArefHTRow cfgRow = doc.getConfiguration();
        
        /**
         * there is no configuration, do not continue with verification.
         */
        if (cfgRow==null)
        {
            // Without configuration no other check runs, but the error-window block at the end
            // still does, so this error still stops the send.
            setError(doc.ds("EXO").de("COD"),
                MessageFormat.format(lng("Configuration not found for the exemption: {0}"),exemptionCode));
        }
        else
        {
            // Operation id that steers the checks below, compared against 257, 259 and 261.
            int id = ev.getOperation().getID();
    
            /**
             * importer/exporter is checked unless flag 262144 is active
             * for operations 257, 259 and 261
             */
            if ((doc.isActive(1))&&
        	     ((!doc.isActive(262144))||((257!=id)&&(261!=id)&&(259!=id))))
        	{
        	     // Trimming means a code of only spaces counts as missing. Example of the guard
        	     // above: with flags 1 and 262144 both active, operations 257, 259 and 261 skip
        	     // these two checks while any other id still runs them; without flag 1 they never
        	     // run.
        	     if("".equals(doc.ds("CON").de("COD").getString("").trim()))
        		 setError(doc.ds("CON").de("COD"),lng("Importer/Exporter code is required"),KernelEventConstants.DATA_VERIFY);
        	     
        	     if("".equals(doc.ds("CON").de("INF").getString("").trim()))
        		 setError(doc.ds("CON").de("INF"),lng("declaration statement is required"),KernelEventConstants.DATA_VERIFY);
            }
            
    
            /**
             * check for Declarant
             */
            if (doc.isActive(2))
            {
                // Both declarant fields are checked independently, so a document missing both gets
                // two errors.
                if("".equals(doc.ds("DEC").de("COD").getString("").trim()))
        	     setError(doc.ds("DEC").de("COD"),lng("Broker code is required"),KernelEventConstants.DATA_VERIFY);
        
                if("".equals(doc.ds("DEC").de("INF").getString("").trim()))
        	     setError(doc.ds("DEC").de("INF"),lng("Broker s additional information required"), KernelEventConstants.DATA_VERIFY);
            }
            

    
    
            /**
             * check CP3 argument
             */
                DataField cp3Field=doc.ds("CP3").de("COD");
                // Nothing about CP3 is checked unless flag 32 is active, and an already filled
                // code passes untouched.
                if(doc.isActive(32))
                {     
                    if("".equals(cp3Field.getString("").trim()))
                    {
        		// The branches are tried in order, so for operation 257 without flag 32768 but
        		// with flag 65536 the code is filled from configuration instead of raising an
        		// error; when none of the three matches, the field simply stays empty.
        		if(doc.isActive(32768)&&(257==id))
                  	    setError(cp3Field,lng("Exemption Letter is required"),KernelEventConstants.DATA_VERIFY);
                	else if(doc.isActive(16384)&&((259==id)||(261==id)))
                  	    setError(cp3Field,lng("Exemption Letter is required"),KernelEventConstants.DATA_VERIFY);
        	     	else if(doc.isActive(65536))
        		{
        		    // Writes the configured CP3_COD into the field; when the set succeeds, the
        		    // read just below picks up this default and the attachment filter uses it.
        		    doc.ds("CP3").de("COD").tryToSetContent(doc.getConfiguration().get("CP3_COD"));
        		}
        	    }
                }
    
                /**
                 * look up the Exemption Letter; no error is raised either way
                 */
                String exemptionCp3Code=doc.ds("CP3").de("COD").getString("").trim();
                if (!"".equals(exemptionCp3Code))
                {
                    if(verifier.contains("EXO_CP3_TAB", wde, "CP3_COD", exemptionCp3Code))
        	    {
        		if(!verifier.contains("EXO_CP3_TAB",new String[]{"CP3_COD","EXP_COD"},new String[]{exemptionCp3Code,exemptionCode}))
        		{
        		}
        	    }	
                }               
                
                /**
                 * operations other than 259 and 261: verify mandatory documents are scanned
                 * and every attached document has a code.
                 * 259, and 261 unless flag 8 is active: verify the exemption dates.
                 */
                if ((259!=id)&&(261!=id))  
                {               
                	    // Runs only when EXO_ATD_TAB has rows for this exemption code at date wde;
                	    // otherwise no attachment is required.
                	    if (verifier.contains("EXO_ATD_TAB",wde,"EXP_COD",exemptionCode))
		            {
                		boolean isMand=true;
                                // Codes still required; a set, so a code listed by several rows is
                                // reported once.
                                HashSet<String> attachedCodes=new HashSet<String>();
                                // Rows of EXO_ATD_TAB for this exemption code at wde; a null
                                // iterator leaves the set empty.
                                Iterator iterator = verifier.find("EXO_ATD_TAB",wde,new String[]{"EXP_COD"},new String[]{exemptionCode});
                                if (iterator!=null)
                                {
                                    while (iterator.hasNext())
                                    {
                                	// Reset for each row so one row's result never carries over to
                                	// the next.
                                	isMand=true;
                                        ArefHTRow row = VerifierDelegator.getRow(iterator.next());	
                                        if (row!=null)
                                        {
                                            /**
                                             * an attachment is mandatory when its CP3 code is missing,
                                             * is 000 or equals the exemption letter code of the document
                                             */
                                	    String cp3Code=(String)row.get("CP3_COD");
                                	    String atdCode=(String)row.get("ATD_COD");
                                	    
	                                    // Example: with exemption letter L1 on the document, rows
	                                    // carrying CP3 code L1, 000 or none are required, while a
	                                    // row carrying L2 is skipped.
	                                    if((cp3Code!=null)&&(!"000".equals(cp3Code))&&(!exemptionCp3Code.equals(cp3Code)))
                                	    {
                                		isMand=false;
                                	    }
                                	    if (isMand)
                                	    {
                                	        attachedCodes.add(atdCode);
                                	    }
                                        }
                                    }
                                    // Closes the lookup iterator once all rows are read; only done
                                    // when a non-null iterator came back.
                                    verifier.closeIterator(iterator);
                                }
                                
                            // Check the selected document list for correspondance to the mandatory attachments
                	        VisualForm form=vd.getForm(lng("Request"));
                                if(form!=null)
                                {
                                    // Assumes the form's first page is a VP_ExemptionRequest; any
                                    // other page type throws ClassCastException.
                                    VP_ExemptionRequest vp=(VP_ExemptionRequest)form.getVisualPageAt(0);
                                    KFileList list=vp.getScanMedia();
                                    for(int i=0; i<list.getModel().getRowCount(); i++)
                                    {
                                	Object value=list.getModel().getValue(i, 0);
                                	// Column 0 of the scan list holds each file's document code,
                                	// and every code present is struck off. Example: required {A,
                                	// B} with one file coded A leaves B, giving one error for B.
                                	attachedCodes.remove(value);
                                    }
                                    if(!attachedCodes.isEmpty())
                                    {
                                	//tell the user whats missing
                                	Iterator<String> iter=attachedCodes.iterator();
                                	while (iter.hasNext())
                                	{
                                	  String code=iter.next();
                                	  // One error per missing code, all placed on the ATD field
                                	  // with kind DOCUMENT_ALWAYS_VERIFY.
                                	  setError(doc.de("ATD"),
                                		  MessageFormat.format(lng("Attached document {0} is mandatory"),code), 
                                		  KernelEventConstants.DOCUMENT_ALWAYS_VERIFY); 
                                	}
                                    }    
                                }   
		            }

                    // Runs for every operation other than 259 and 261, whether or not any
                    // attachment is required, and reads the same scan list again.
                    VisualForm form=vd.getForm(lng("Request"));
                    if(form!=null)
                    {
                        VP_ExemptionRequest vp=(VP_ExemptionRequest)form.getVisualPageAt(0);
                        KFileList list=vp.getScanMedia();

                        for(int i=0; i<list.getModel().getRowCount(); i++)
                        {
                            Object value=list.getModel().getValue(i, 0);
                            Object filename=list.getModel().getValue(i, 1);
                            if (value==null||"".equals(((String)value).trim()))
                            {
                                setError(doc.de("ATD"),MessageFormat.format(lng("Please, set a code for the attached document at line {0} (filename: {1})"), new Object[]{Integer.valueOf(i+1),filename}), KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
                            }
                        }
                    }
                }
                else if ((259==id)||(!doc.isActive(8)))
                {
                        Date startDate=(Date)doc.ds("EXO").ds("DAT").de("BEG").getContent();
                        Date endDate=(Date)doc.ds("EXO").ds("DAT").de("END").getContent();
                        // The end date field is enabled whatever the outcome of the checks below.
                        doc.ds("EXO").ds("DAT").de("END").setEnabled(true);
                
                        // Missing start and missing end dates are reported separately; the
                        // comparisons below run only when both are present.
                        if (startDate==null)
                        {
                            setError(doc.ds("EXO").ds("DAT").de("BEG"),lng("Exemption start date is required"),KernelEventConstants.DATA_VERIFY);
                        }
                        if (endDate==null)
                        {
                            setError(doc.ds("EXO").ds("DAT").de("END"),lng("Exemption end date is required"),KernelEventConstants.DATA_VERIFY);
                        }
                        if (startDate!=null&&endDate!=null)
                        {
                
                            // The registration date plays the part of today in the comparisons and
                            // messages below; without one, the working date wde does.
                            Date now=(Date)doc.ds("REG").de("DAT").getContent();
                            
                            // Without a working date the server date is used; formatting and
                            // reparsing as dd/MM/yyyy keeps only the day and drops the time. If
                            // that parse fails, wde stays null and the local clock is used the
                            // same way.
                            if (wde==null)
                            {
                                DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
                                ServerDate s_date = new  ServerDate();
                                s_date.initServerDate(doc,new KernelEvent(1136));
                                try {
                                    wde=formatter.parse(formatter.format(s_date));
                                } catch (ParseException e1) {
                                    e1.printStackTrace();
                                }
                                if (wde==null)
                                {
                                    try {
                                        wde=formatter.parse(formatter.format(new Date()));
                                    } catch (ParseException e1) {
                                        e1.printStackTrace();
                                    }
                                }   
                            }
                            if (now==null)
                            {
                                now=wde;
                            }
                            // Example: a start date one day after today asks the user to confirm.
                            // Any answer other than OK, including closing the dialog, consumes the
                            // event and returns at once, skipping the end-date checks and the
                            // error window.
                            if (startDate.after(now))
                            {
                                String msg= lng("The start date specified: {0} is after todays date ({1}), are you sure you want to use it as a start date?");
                                // Display format comes from the shared "Date" format, falling back
                                // to dd-MM-yyyy when none is registered; the same lookup is
                                // repeated in the two branches below.
                                DateFormat dateFormat = (DateFormat)SharedFormatDictionary.getInstance().getDateFormat("Date");
                                if (dateFormat==null)
                                {
                                    dateFormat=new SimpleDateFormat("dd-MM-yyyy");
                                }
                                int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
                                    MessageFormat.format(msg,new Object[]{dateFormat.format(startDate),dateFormat.format(now)}),
                                    lng("Confirmation"),
                                    JOptionPane.OK_CANCEL_OPTION,
                                    JOptionPane.WARNING_MESSAGE);
                
                                if (answer!=JOptionPane.OK_OPTION)
                                {
                                    ev.consume();
                                    return;
                                }
                            } 
            
                            // before() is strict, so an end date equal to the start date passes;
                            // this error is attached to both date fields.
                            if (endDate.before(startDate))
                            {
                                DateFormat dateFormat = (DateFormat)SharedFormatDictionary.getInstance().getDateFormat("Date");
                                if (dateFormat==null)
                                {
                                    dateFormat=new SimpleDateFormat("dd-MM-yyyy");
                                }
                                String message=lng("End date ({0}) should be after or equal start date ({1})");
                                setError(getList(new MessageDestination[]{
                                    doc.ds("EXO").ds("DAT").de("BEG"),
                                    doc.ds("EXO").ds("DAT").de("END")}),
                                    MessageFormat.format(message,new Object[]{dateFormat.format(endDate),dateFormat.format(startDate)}),
                                    KernelEventConstants.DATA_VERIFY);
                            }
                            else if (endDate.before(now))
                            {
                                // Reached only when the end date is not before the start date, so
                                // a document gets at most one of the two ordering errors; for
                                // example, start on the 10th and end on the 5th gives only the
                                // first.
                                DateFormat dateFormat = (DateFormat)SharedFormatDictionary.getInstance().getDateFormat("Date");
                                if (dateFormat==null)
                                {
                                    dateFormat=new SimpleDateFormat("dd-MM-yyyy");
                                }
                                String message= lng("End date ({0}) should be after or equal todays date ({1})");
                                String todayDate=dateFormat.format(now);
                
                                message=MessageFormat.format(message, new Object[]{dateFormat.format(endDate),todayDate});
                                setError(doc.ds("EXO").ds("DAT").de("END"),message,KernelEventConstants.DATA_VERIFY);
                            }    
                        }
                }
        }
        // Reached after every branch except a declined start-date confirmation; when the document
        // reports errors, its error window opens and the event is consumed.
        if (doc.hasErrors())
        {
            doc.setErrorWindowVisible(true);
            e.consume();
        }
    }
    /**
     * Looks up the text for the given key in the un.asyexemption message bundle through IntlObj.
     */
    private static String lng(String property)
    {
        return IntlObj.createMessage("un.asyexemption", property);
    }
}
