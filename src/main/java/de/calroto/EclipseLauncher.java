/*
 * Copies the profile file Eclipse.yoxos from the directory holding the running code into the temp
 * directory, filling in the local dropins path. It then opens the copy through the desktop. The
 * copy keeps the source's modification time.
 */
package de.calroto;

import java.awt.Desktop;
import java.awt.peer.DesktopPeer;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URI;
import java.util.regex.Matcher;

public class EclipseLauncher {

	public static void main(String[] args) throws Exception {
	    File pathToJar = new File(EclipseLauncher.class.getProtectionDomain().getCodeSource().getLocation().toURI());
	    
	    // Run from a jar, the code source is the jar file, so its parent directory is used
	    // instead.
	    if (!pathToJar.isDirectory()) {
	    	pathToJar = pathToJar.getParentFile();
	    }
	    File yoxosSource = new File(pathToJar, "Eclipse.yoxos");
	    File yoxosDest = new File(System.getProperty("java.io.tmpdir"), "Eclipse.yoxos");
        
        java.io.FileInputStream fis = new java.io.FileInputStream(yoxosSource);	    
        java.io.FileOutputStream fos = new java.io.FileOutputStream(yoxosDest);
	    
        java.io.BufferedReader br = new java.io.BufferedReader (new java.io.InputStreamReader (fis));
        java.io.BufferedWriter bw = new java.io.BufferedWriter(new java.io.OutputStreamWriter(fos));
        
        // Copy the profile, substituting the $CS3DDROPINS$ placeholder with the local dropins path
        String line;
        while ((line = br.readLine()) != null){
        	String dropinsDir = new File(pathToJar, "dropins").getAbsolutePath();
        	// Each backslash becomes "\/", so C:\x\dropins turns into C:\/x\/dropins.
        	dropinsDir = dropinsDir.replaceAll("\\\\", Matcher.quoteReplacement("\\/"));
			// quoteReplacement keeps any $ or backslash in the path literal instead of treating it
			// as a group reference.
			line=line.replaceAll("\\$CS3DDROPINS\\$", Matcher.quoteReplacement(dropinsDir));
			bw.write(line);
			bw.newLine();
        }
        br.close();
        bw.flush();
        bw.close();  
        fis.close();
        fos.close();
        
        yoxosDest.setLastModified(yoxosSource.lastModified());

        Desktop d = Desktop.getDesktop();

		try {
            // Open the file with the "Yoxos" shell verb through the platform peer; fall back to the default handler
            Field f = d.getClass().getDeclaredField("peer");
            f.setAccessible(true);
            DesktopPeer peer = (DesktopPeer)f.get(d);
            // getDeclaredMethod searches only the peer's own class, not inherited methods.
            Method m = peer.getClass().getDeclaredMethod("ShellExecute", new Class[]{URI.class, String.class});
            m.setAccessible(true);
            m.invoke(peer, new Object[] {yoxosDest.toURI(), "Yoxos"} );
        } catch (Exception e) {
            // Reached on any exception from the reflective field or method lookup or invocation.
            d.open(yoxosDest);
        }	
	}
}
