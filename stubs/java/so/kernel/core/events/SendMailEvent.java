// Stand-in for the host platform: a mail that the host writes into its outbox folder.
package so.kernel.core.events;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class SendMailEvent extends KernelEvent
{
	private final List<String> to = new ArrayList<>();
	private final List<DataSet> attachments = new ArrayList<>();
	private String subject;
	private String content;

	public SendMailEvent( DataSet doc ) { super( doc, KernelEventConstants.SEND_MAIL ); }

	public void addTo( String address ) { to.add( address ); }

	public void setSubject( String subject ) { this.subject = subject; }

	public void setContent( String content ) { this.content = content; }

	public void addAttachment( DataSet doc ) { attachments.add( doc ); }

	/** The document as the server committed it. */
	public void addAttachment( DataSet doc, CommitedServerEvent committed ) { attachments.add( doc ); }

	public List<String> getTo() { return to; }

	public String getSubject() { return subject; }

	public String getContent() { return content; }

	public List<DataSet> getAttachments() { return attachments; }
}
