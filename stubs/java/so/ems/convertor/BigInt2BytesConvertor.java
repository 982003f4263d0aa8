// Stand-in for the host platform: converts a stored file's content (a big integer of its bytes,
// or the bytes) to bytes.
package so.ems.convertor;

import java.math.BigInteger;

public class BigInt2BytesConvertor
{
	public static final BigInt2BytesConvertor INSTANCE = new BigInt2BytesConvertor();

	public byte[] convert( Object stored ) { return stored instanceof BigInteger ? ( ( BigInteger ) stored ).toByteArray() : ( byte[] ) stored; }
}
