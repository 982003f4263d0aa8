// Stand-in for the host platform: shows the end-of-transaction dialog and waits for the user.
package un.kernel.client;

import so.kernel.client.KEndOfTransactionDialog;

public class KEndOfTransactionDialogDisplayer
{
	public static void showKEndOfTransaction( KEndOfTransactionDialog dialog ) { dialog.setVisible( true ); }
}
