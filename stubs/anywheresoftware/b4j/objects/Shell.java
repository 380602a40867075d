// Stand-in for the B4J runtime's Shell: starts an outside program in a working folder without waiting for it.
package anywheresoftware.b4j.objects;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

public class Shell {
	private final ArrayList<String> command = new ArrayList<>();
	private java.io.File workingDirectory;

	public void Initialize(String eventName, String executable, List args) {
		command.add(File.Resolve("", executable).getAbsolutePath());
		if (args.getObject() != null) {
			for (Object arg : args.getObject()) {
				command.add(String.valueOf(arg));
			}
		}
	}

	public void setWorkingDirectory(String dir) {
		workingDirectory = File.Resolve(dir, "");
	}

	public void Run(BA ba, long timeout) throws Exception {
		new ProcessBuilder(command).directory(workingDirectory).inheritIO().start();
	}
}
