// Stand-in for the host platform: markers of what the client is doing (e.g. transferring a row).
package so.kernel.core;

import java.util.ArrayDeque;
import java.util.Deque;

public class EventStack
{
	private static final Deque<Object> STACK = new ArrayDeque<>();

	public static void push( Object marker ) { STACK.push( marker ); }

	public static void pop() { STACK.pop(); }

	public static boolean isActive( Object marker ) { return STACK.contains( marker ); }
}
