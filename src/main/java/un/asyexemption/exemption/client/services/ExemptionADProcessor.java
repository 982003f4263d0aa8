/*
 * Lets the attached-document service check and open exemption references by sending client events
 * to two server binders. supportProcessor sends the document type and date to the configuration
 * binder and returns the Boolean it replies with. openDocument first checks the reference syntax,
 * then asks the same binder for a key; if a key comes back and the source document has a
 * transaction, it fires a "View" operation on the exemption binder. Both binder names are resolved
 * once into a static array that every instance shares. Any failure is printed and reported as
 * false or NOT_FOUND.
 */
package un.asyexemption.exemption.client.services;

import java.util.Date;
import java.util.Enumeration;

import so.kernel.core.ClientBinderInfo;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.events.StartOperationEvent;

import un.asyexemption.exemption.D_Exemption;
import un.asyexemption.exemption.ExemptionUtil;
import un.asyexemption.hte.configuration.D_CFGExemption;
import un.broker.asysad.client.services.AttachedDocumentProcessor;

public class ExemptionADProcessor implements AttachedDocumentProcessor {

    /**
     * Index 0 holds the configuration binder name and index 1 the exemption binder name; it stays
     * null until the first getBinderName call and is then shared by every instance.
     */
    private static String[] CFG_BINDER = null;

    /**
     * type must be 0 or 1; any other value throws ArrayIndexOutOfBoundsException.
     */
    private String getBinderName(int type) {
        // Lazy initialisation of binder name
        if (CFG_BINDER == null) {
            // These defaults stay in place when ClientBinderInfo lists no binder for the matching
            // document class.
            CFG_BINDER = new String[] {
                    "un.asyexemption B_Exemption_Configuration",
                    "un.asyexemption B_Exemption"
            };
            Enumeration binderNames;
            binderNames = ClientBinderInfo.getBinderNames(D_CFGExemption.class.getName());
            if (binderNames != null && binderNames.hasMoreElements()) {
                // Only the first enumerated binder name is taken; any further names are ignored.
                CFG_BINDER[0] = binderNames.nextElement().toString();
            }
            binderNames = ClientBinderInfo.getBinderNames(D_Exemption.class.getName());
            if (binderNames != null && binderNames.hasMoreElements()) {
                CFG_BINDER[1] = binderNames.nextElement().toString();
            }
        }
        return CFG_BINDER[type];
    }

    public boolean supportProcessor(String doctype, Date date) {
        try {
            DataSet source = new DataSet();
            source.tryToSetContent(new Object[] { doctype, date });
            // Event 0x401 carries the array [doctype, date]; the reply's content is expected to be
            // a Boolean.
            KernelEvent kernelEvent = ConnectionToServer.getConnection().applyClientEvent(getBinderName(0),
                    new KernelEvent(source, 0x401));
            if (kernelEvent != null && kernelEvent.getCurrentDataSet() != null
                    && kernelEvent.getCurrentDataSet().getContent() != null) {
                return (Boolean) kernelEvent.getCurrentDataSet().getContent();
            }
        } catch (Exception ex) {
            // Any exception, including a connection failure or a reply content that is not a
            // Boolean, ends here and the method returns false.
            ex.printStackTrace();
        }
        return false;
    }

    public boolean isSyntaxCorrect(String doctype, String reference) {
        // The result depends only on reference; doctype is not read.
        return ExemptionUtil.SYNTAX.matcher(reference).matches();
    }

    /** {@inheritDoc} */
    public AttachedDocumentProcessor.RESULT openDocument(String doctype, Date date, String reference,
            Document source) {
        // Check Exemption Syntax
        if (!isSyntaxCorrect(doctype, reference)) {
            // An invalid reference returns before any server call is made.
            return AttachedDocumentProcessor.RESULT.INVALID_REFERENCE;
        }
        // Check and open a Document
        try {
            DataSet ds = new DataSet();
            // The date argument is not sent; event 0x402 carries only [doctype, reference].
            ds.tryToSetContent(new String[] { doctype, reference });
            KernelEvent kernelEvent = ConnectionToServer.getConnection().applyClientEvent(getBinderName(0),
                    new KernelEvent(ds, 0x402));
            if (kernelEvent != null && kernelEvent.getCurrentDataSet() != null) {
                DataSet key = (DataSet) kernelEvent.getCurrentDataSet().getContent();
                if (key != null) {
                    // Without a transaction the reference still counts as OPENED, but no View
                    // operation is started.
                    if (source.getTransaction() != null) {
                        KernelEvent evt = new StartOperationEvent(getBinderName(1), source, "View", key);
                        source.fire(evt);
                    }
                    return AttachedDocumentProcessor.RESULT.OPENED;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reached when there is no reply, when the returned key is null, or after any exception.
        return AttachedDocumentProcessor.RESULT.NOT_FOUND;
    }
}
