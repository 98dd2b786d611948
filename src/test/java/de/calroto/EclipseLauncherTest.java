package de.calroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class EclipseLauncherTest {

	@Test
	public void copiesTheProfileAndOpensIt() throws Exception {
		// The launcher runs from the classes directory, with the shipped profile beside it
		File classes = new File("target/classes");
		File source = new File(classes, "Eclipse.yoxos");
		File copy = new File(System.getProperty("java.io.tmpdir"), "Eclipse.yoxos");
		copy.delete();
		source.setLastModified(1000000000000L);

		EclipseLauncher.main(new String[0]);

		String profile = new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8);
		String dropins = new File(classes, "dropins").getAbsolutePath();
		assertTrue(profile, profile.contains("location=\"" + dropins + "\""));
		assertEquals(source.lastModified(), copy.lastModified());
	}
}
