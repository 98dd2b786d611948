/*
 * Tests EclipseLauncher.main from two launch locations: the target/classes directory, and a jar
 * built at run time in a folder with unusual characters. Each test deletes the profile copy in the
 * temp directory, runs main, and then reads that copy to check the dropins location it names.
 */
package de.calroto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Test;

public class EclipseLauncherTest {

	/**
	 * The copy both tests inspect; deleting it first means a stale file from an earlier run can't
	 * pass the assertions.
	 */
	private final File copy = new File(System.getProperty("java.io.tmpdir"), "Eclipse.yoxos");

	@Test
	public void copiesTheProfileAndOpensIt() throws Exception {
		// The launcher runs from the classes directory, with the shipped profile beside it
		File classes = new File("target/classes");
		File source = new File(classes, "Eclipse.yoxos");
		copy.delete();
		// A fixed timestamp, so the check below shows that the copy keeps the source's
		// modification time.
		source.setLastModified(1000000000000L);

		EclipseLauncher.main(new String[0]);

		String dropins = new File(classes, "dropins").getAbsolutePath();
		assertTrue(profile(), profile().contains("location=\"" + dropins + "\""));
		assertEquals(source.lastModified(), copy.lastModified());
	}

	@Test
	public void looksBesideTheJarAndKeepsThePathLiteral() throws Exception {
		// The launcher runs from a jar in a folder whose name holds "$1" and "\"
		File folder = new File("target", "jar$1\\folder");
		folder.mkdirs();
		File jar = new File(folder, "launcher.jar");
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		out.putNextEntry(new JarEntry("de/calroto/EclipseLauncher.class"));
		out.write(Files.readAllBytes(new File("target/classes/de/calroto/EclipseLauncher.class").toPath()));
		out.close();
		Files.copy(new File("target/classes/Eclipse.yoxos").toPath(), new File(folder, "Eclipse.yoxos").toPath(), StandardCopyOption.REPLACE_EXISTING);
		copy.delete();

		// The null parent keeps target/classes off the search path, so the class, and the location
		// it runs from, come from the jar.
		URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, null);
		loader.loadClass("de.calroto.EclipseLauncher").getMethod("main", String[].class).invoke(null, (Object) new String[0]);

		// The expected text has a forward slash after each backslash in the folder path.
		String dropins = new File(folder, "dropins").getAbsolutePath().replace("\\", "\\/");
		assertTrue(profile(), profile().contains("location=\"" + dropins + "\""));
	}

	/**
	 * Fails with an exception if the launcher wrote no copy.
	 */
	private String profile() throws Exception {
		return new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8);
	}
}
