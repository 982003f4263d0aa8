package un.asyexemption.assessors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import un.asyexemption.HostDriver;

class AssessorsTest
{
	private final HostDriver host = new HostDriver();

	@Test
	void unknownUserCodeIsRefused()
	{
		host.start( HostDriver.ASSESSORS, "New" ).set( "COD", "NOBODY" );
		assertEquals( "[Invalid username]", host.errors().toString() );
		host.set( "COD", "JSMITH" );
		assertTrue( host.errors().isEmpty() );
		assertEquals( "John Smith", host.get( "NAM" ) );
	}
}
