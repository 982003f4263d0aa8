// Stand-in for the host platform: the in-memory server. It stores the documents of each type,
// registers them, applies the final actions' statuses, and answers the module's middle and client
// events from that store, the reference tables and the user list.
package so.kernel.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.rules.DocumentRead_Item;
import un.kernel.core.ReferenceTables;

public class ConnectionToServer
{
	public static final String ASSESSORS = "un.asyexemption.assessors.D_Assessors";
	public static final String SECTIONS = "un.asyexemption.sections.D_Sections";
	public static final String EXEMPTION = "un.asyexemption.exemption.D_Exemption";

	private static final ConnectionToServer INSTANCE = new ConnectionToServer();

	private final Map<String, List<Stored>> store = new HashMap<>();
	private final Map<Integer, Integer> numbers = new HashMap<>();
	private int nextInstance = 1;

	/** A stored document: its instance id, status and data (keys and normal segments). */
	public static class Stored
	{
		public final int id;
		public String status;
		public DataSet data;

		Stored( int id ) { this.id = id; }
	}

	public static ConnectionToServer getConnection() { return INSTANCE; }

	public synchronized List<Stored> list( String documentClass )
	{
		return store.computeIfAbsent( documentClass, k -> new ArrayList<>() );
	}

	public synchronized Stored get( int instanceId )
	{
		for ( List<Stored> l : store.values() )
			for ( Stored s : l )
				if ( s.id == instanceId )
					return s;
		return null;
	}

	/** Applies a final action: stores (and registers) the data sent, or deletes the document. */
	public synchronized KernelEvent commit( Document doc, Operation finalAction, DataSet sent )
	{
		Stored s = doc.getTransaction() == null ? null : get( ( Integer ) doc.getTransaction() );
		DataSet data = new DataSet( doc.getName() );
		// a read-only operation's final action (View's or Balance's Print) leaves the stored document as it is
		if ( s != null && doc.getStartedOperation() instanceof Operation && ( ( Operation ) doc.getStartedOperation() ).isReadOnly() )
			data = s.data;
		else
			data.copyFrom( sent );
		if ( s == null )
		{
			s = new Stored( nextInstance++ );
			list( doc.getClass().getName() ).add( s );
			if ( data.ds( "REG" ) != null )
			{
				Date today = today();
				int year = LocalDate.now().getYear();
				int number = numbers.merge( year, 1, Integer::sum );
				data.ds( "REG" ).de( "YER" ).tryToSetContent( year );
				data.ds( "REG" ).de( "NBR" ).tryToSetContent( number );
				data.ds( "REG" ).de( "DAT" ).tryToSetContent( today );
			}
		}
		s.data = data;
		if ( "Assess".equals( finalAction.getName() ) )
			data.path( "ASS.DAT" ).tryToSetContent( today() );
		if ( "Deleted".equals( finalAction.getStatus() ) )
			list( doc.getClass().getName() ).remove( s );
		else if ( finalAction.getStatus() != null )
			s.status = finalAction.getStatus();
		DataField que = data.de( "QUE" );
		if ( que != null && !que.getString( "" ).trim().isEmpty() )
		{
			KNumberedSubDataSet query = ( KNumberedSubDataSet ) data.ds( "QUERY" );
			KSubDocument row = query.createDocument();
			query.addDocument( row );
			row.de( "USR" ).tryToSetContent( System.getProperty( "user.name" ) );
			row.de( "TIM" ).tryToSetContent( new Date() );
			row.de( "CMT" ).tryToSetContent( que.getContent() );
			que.tryToSetContent( null );
		}
		DataSet reply = new DataSet( "reply" );
		if ( data.ds( "REG" ) != null )
		{
			reply.add( "YER" ).tryToSetContent( data.ds( "REG" ).de( "YER" ).getContent() );
			reply.add( "NBR" ).tryToSetContent( data.ds( "REG" ).de( "NBR" ).getContent() );
		}
		reply.seg( "SERVER_EVENT_RESULT" ).add( "INSTANCE_ID" ).tryToSetContent( s.id );
		if ( "Print".equals( finalAction.getName() ) )
			reply.add( "PDF" ).tryToSetContent( printout( s ) );
		return new CommitedServerEvent( reply, finalAction.getID() );
	}

	public synchronized TransactionEvent applyMiddleEvent( Document doc, int id, DataSet data )
	{
		DataSet result = new DataSet( "result" );
		switch ( id )
		{
			case 1047:
				result.tryToSetContent( new DocumentRead_Item( find( SECTIONS, data, "COD" ) ) );
				break;
			case 1048:
				result.tryToSetContent( new DocumentRead_Item( find( SECTIONS, data, "COD", "EXO.COD" ) ) );
				break;
			case 2075:
				result.tryToSetContent( new DocumentRead_Item( find( ASSESSORS, data, "COD", "SEC" ) ) );
				break;
			case 1049:
				Map<String, Object> user = null;
				for ( Map<String, Object> u : ReferenceTables.rows( "USERS" ) )
					if ( u.get( "COD" ).equals( data.de( "COD" ).getString( "" ).trim() ) )
						user = u;
				result.add( "Id1" ).tryToSetContent( user == null ? null : user.get( "Id1" ) );
				result.add( "NAM" ).tryToSetContent( user == null ? null : user.get( "NAM" ) );
				break;
			case 1135:
				if ( holdsExemption( data ) )
					result.add( "ERR" ).tryToSetContent( "Applicant already holds this exemption" );
				break;
			case 1136:
				result.tryToSetContent( new Date() );
				result.add( "DAT" ).tryToSetContent( result.getContent() );
				break;
			default:
				return new TransactionEvent( id, null, new IllegalArgumentException( "Unknown middle event " + id ) );
		}
		return new TransactionEvent( id, result, null );
	}

	/** Client events sent to a binder (the document class name). */
	public synchronized KernelEvent applyClientEvent( String binder, KernelEvent e )
	{
		DataSet reply = new DataSet( "reply" );
		if ( e.getID() == 1131 )
			reply.tryToSetContent( printout( get( e.getCurrentDataSet().de( "INSTANCE_ID" ).getInt( 0 ) ) ) );
		else if ( e.getID() == 0x401 )
		{
			Object[] request = ( Object[] ) e.getCurrentDataSet().getContent();
			boolean letter = false;
			for ( Map<String, Object> row : ReferenceTables.valid( "ASYEXEMPTION_CFG", ( Date ) request[1] ) )
				letter |= String.valueOf( request[0] ).equals( row.get( "EXP_COD" ) );
			reply.tryToSetContent( letter );
		}
		else if ( e.getID() == 0x402 )
		{
			String[] request = ( String[] ) e.getCurrentDataSet().getContent();
			Matcher m = Pattern.compile( "\\s*(\\d+)\\s*/\\s*(\\d+)\\s*" ).matcher( request[1] );
			for ( Stored s : list( EXEMPTION ) )
				if ( m.matches() && request[0].equals( s.data.path( "EXO.COD" ).getContentString() )
						&& sameNumber( m.group( 1 ), s.data.path( "REG.YER" ) ) && sameNumber( m.group( 2 ), s.data.path( "REG.NBR" ) ) )
				{
					DataSet key = new DataSet( "key" );
					key.add( "INSTANCE_ID" ).tryToSetContent( s.id );
					key.seg( "keys" ).copyFrom( s.data.ds( "keys" ) );
					reply.tryToSetContent( key );
				}
		}
		return new KernelEvent( reply, e.getID() );
	}

	/** Whether the reference's digits are the stored number ("01" is 1). */
	private static boolean sameNumber( String digits, Data stored )
	{
		return stored.getContent() != null && new BigDecimal( digits ).compareTo( new BigDecimal( stored.getContentString() ) ) == 0;
	}

	/**
	 * The declaration side writes off part of an item of a stored exemption: the item gets its next
	 * transaction (TRA), with what remains after this and the earlier write-offs, for the weight,
	 * the quantity and every value of the item (the amounts written off by value type).
	 */
	public synchronized void writeOff( int instanceId, int item, BigDecimal weight, BigDecimal quantity,
			Map<String, BigDecimal> amounts, String office, String serial, int number, int sadItem )
	{
		KNumberedSubDocument itm = ( ( KNumberedSubDataSet ) get( instanceId ).data.ds( "ITM" ) ).getDocument( item );
		KNumberedSubDataSet tra = ( KNumberedSubDataSet ) itm.ds( "TRA" );
		KNumberedSubDocument last = tra.getDocument( tra.countDocuments() );
		KSubDocument row = tra.createDocument();
		tra.addDocument( row );
		row.path( "OPE.NAM" ).tryToSetContent( "Write-off" );
		row.path( "OPE.DAT" ).tryToSetContent( today() );
		row.path( "OPE.WGT" ).tryToSetContent( weight );
		row.path( "OPE.QTY" ).tryToSetContent( quantity );
		row.path( "SAD.CUO.COD" ).tryToSetContent( office );
		row.path( "SAD.REG.DAT" ).tryToSetContent( today() );
		row.path( "SAD.REG.SER" ).tryToSetContent( serial );
		row.path( "SAD.REG.NBR" ).tryToSetContent( number );
		row.path( "SAD.ITM.NBR" ).tryToSetContent( sadItem );
		row.path( "SAD.HSC" ).tryToSetContent( itm.path( "HSC.COD" ).getContent() );
		row.path( "REM.WGT" ).tryToSetContent( remaining( last == null ? itm.de( "WGT" ) : last.path( "REM.WGT" ), weight ) );
		row.path( "REM.QTY" ).tryToSetContent( remaining( last == null ? itm.path( "SUP.QTY" ) : last.path( "REM.QTY" ), quantity ) );
		SubDataSet values = ( SubDataSet ) itm.ds( "VAL" );
		SubDataSet rowValues = ( SubDataSet ) row.ds( "VAL" );
		for ( int i = 0; i < values.countAll(); i++ )
		{
			KSubDocument v = values.getAllAt( i );
			BigDecimal amount = amounts.get( v.path( "TYP" ).getString( "" ) );
			KSubDocument w = rowValues.createDocument();
			rowValues.addDocument( w );
			w.ds( "keys" ).copyFrom( v.ds( "keys" ) );
			w.de( "CUR" ).tryToSetContent( v.de( "CUR" ).getContent() );
			w.de( "AMT" ).tryToSetContent( amount );
			Data before = last == null ? v.de( "AMT" ) : remainingAmount( last, v );
			w.path( "REM.AMT" ).tryToSetContent( remaining( before, amount ) );
		}
	}

	private static Data remainingAmount( KSubDocument last, KSubDocument value )
	{
		SubDataSet vals = ( SubDataSet ) last.ds( "VAL" );
		for ( int i = 0; i < vals.countAll(); i++ )
			if ( vals.getAllAt( i ).ds( "keys" ).path( "TYP" ).getString( "" ).equals( value.path( "TYP" ).getString( "" ) )
					&& vals.getAllAt( i ).ds( "keys" ).path( "COD" ).getString( "" ).equals( value.path( "COD" ).getString( "" ) ) )
				return vals.getAllAt( i ).path( "REM.AMT" );
		return value.de( "AMT" );
	}

	private static BigDecimal remaining( Data before, BigDecimal writtenOff )
	{
		BigDecimal b = before == null || before.getContent() == null ? BigDecimal.ZERO : new BigDecimal( before.getContentString() );
		return b.subtract( writtenOff == null ? BigDecimal.ZERO : writtenOff );
	}

	private boolean holdsExemption( DataSet criteria )
	{
		String company = criteria.de( "COD" ).getString( "" ), code = criteria.de( "CFG" ).getString( "" );
		int years = criteria.de( "PER" ).getInt( 0 );
		for ( Map<String, Object> cfg : ReferenceTables.valid( "ASYEXEMPTION_CFG", null ) )
			if ( code.equals( cfg.get( "EXP_COD" ) ) && cfg.get( "EXP_PER" ) instanceof Number )
				years = ( ( Number ) cfg.get( "EXP_PER" ) ).intValue();
		Calendar since = Calendar.getInstance();
		since.add( Calendar.YEAR, -years );
		for ( Stored s : list( EXEMPTION ) )
			if ( company.equals( s.data.path( "CON.COD" ).getString( "" ) ) && code.equals( s.data.path( "EXO.COD" ).getString( "" ) )
					&& s.data.path( "REG.DAT" ).getContent() instanceof Date && ( ( Date ) s.data.path( "REG.DAT" ).getContent() ).after( since.getTime() ) )
				return true;
		return false;
	}

	/** The stored document of that type whose fields at the given paths equal the request's. */
	private DataSet find( String documentClass, DataSet request, String... paths )
	{
		for ( Stored s : list( documentClass ) )
		{
			boolean match = true;
			for ( String p : paths )
				match &= request.path( p ).getString( "" ).trim().equals( s.data.path( p ).getString( "" ).trim() );
			if ( match )
				return s.data;
		}
		return null;
	}

	/** The leaves of a data tree as "PATH: value" lines (rows of sub data sets numbered). */
	public static List<String> lines( Data d, String prefix, List<String> out )
	{
		if ( d instanceof SubDataSet )
			for ( int i = 0; i < ( ( SubDataSet ) d ).countAll(); i++ )
				lines( ( ( SubDataSet ) d ).getAllAt( i ), prefix + "[" + ( i + 1 ) + "]", out );
		else if ( d instanceof DataSet )
			for ( Data c : ( ( DataSet ) d ).children() )
				lines( c, c.getName().equals( "keys" ) || c.getName().equals( "normal" ) ? prefix : prefix + ( prefix.isEmpty() || prefix.endsWith( "]" ) ? "" : "." ) + c.getName(), out );
		else if ( d.getContent() != null && !( d.getContent() instanceof List ) )
			out.add( prefix + ": " + ( d.getContent() instanceof Date ? new java.text.SimpleDateFormat( "dd/MM/yyyy" ).format( d.getContent() ) : d.getContent() ) );
		return out;
	}

	/** The printout of a stored document: a one-page PDF of its fields, zipped. */
	private static byte[] printout( Stored s )
	{
		try ( PDDocument pdf = new PDDocument(); ByteArrayOutputStream zipped = new ByteArrayOutputStream() )
		{
			PDPage page = new PDPage();
			pdf.addPage( page );
			try ( PDPageContentStream text = new PDPageContentStream( pdf, page ) )
			{
				text.beginText();
				text.setFont( new PDType1Font( Standard14Fonts.FontName.HELVETICA ), 9 );
				text.setLeading( 12 );
				text.newLineAtOffset( 40, 750 );
				List<String> lines = lines( s.data, "", new ArrayList<>( List.of( s.data.getName() + " #" + s.id + " (" + s.status + ")" ) ) );
				for ( String line : lines.subList( 0, Math.min( 60, lines.size() ) ) )
				{
					text.showText( line.replaceAll( "[^\\x20-\\x7E]", "?" ) );
					text.newLine();
				}
				text.endText();
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			pdf.save( bytes );
			try ( ZipOutputStream zip = new ZipOutputStream( zipped ) )
			{
				zip.putNextEntry( new ZipEntry( "printout.pdf" ) );
				zip.write( bytes.toByteArray() );
			}
			return zipped.toByteArray();
		}
		catch ( IOException e )
		{
			throw new IllegalStateException( e );
		}
	}

	private static Date today()
	{
		return Date.from( LocalDate.now().atStartOfDay( ZoneId.systemDefault() ).toInstant() );
	}
}
