package com.lansavik.shua.shell;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * ShellSession's tokenizer, which splits the shell's command line into the process arguments.
 * It is private and only fed constants by startShell, so no public path reaches other input.
 */
public class ShellSessionTokenizeTest {

	@SuppressWarnings("unchecked")
	private static void assertTokens(String line, String... expected) throws Exception {
		Method tokenize = ShellSession.class.getDeclaredMethod("tokenize", String.class);
		tokenize.setAccessible(true);
		assertEquals(line, Arrays.asList(expected), (List<String>) tokenize.invoke(null, line));
	}

	@Test
	public void splitsOnWhitespaceRunsAndKeepsQuotedTextWithEscapes() throws Exception {
		assertTokens("/system/bin/sh", "/system/bin/sh");
		assertTokens("/system/bin/sh -", "/system/bin/sh", "-");
		assertTokens("  ls \t -l\n\n/data  ", "ls", "-l", "/data");
		assertTokens("");
		assertTokens("   ");
		assertTokens("echo \"a  b\" c", "echo", "a  b", "c");
		assertTokens("\"say \\\"hi\\\"\" \"back\\\\slash\"", "say \"hi\"", "back\\slash");
		assertTokens("pre\"fix and\"post next", "prefix andpost", "next");
		assertTokens("a \"\" b", "a", "", "b");
		assertTokens("\"unterminated quote", "unterminated quote");
	}
}
