// Stand-in for the host platform: the kernel's event ids.
package so.kernel.core;

public interface KernelEventConstants
{
	int DATA_CHANGED = 1;
	int DATA_VERIFY = 2;
	int DOCUMENT_VERIFY = 3;
	int DOCUMENT_ALWAYS_VERIFY = 4;
	int FINAL_ACTION_REQUESTED = 5;
	int OPERATION_DONE = 6;
	int GUI_DOCUMENT_INIT = 7;
	int GUI_FORM_GAIN_FOCUS = 8;
	/** Host events: close a document window, start an operation, send a mail. */
	int DO_CLOSE = 20;
	int START_OPERATION = 21;
	int SEND_MAIL = 22;
}
