// Stand-in for the B4J runtime's File: a folder and a file name make one path, `\` being taken as a
// separator as on the program's Windows host; DirAssets is the Files/ folder on the class path.
package anywheresoftware.b4a.objects.streams;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

public class File {
	/**
	 * B4J's File has no Resolve; the other file methods and the JFX, Shell and HitexZip stubs use
	 * it.
	 */
	public static java.io.File Resolve(String dir, String fileName) {
		return Paths.get(dir.replace('\\', '/')).resolve(fileName.replace('\\', '/')).toFile();
	}

	/**
	 * Unlike B4J, which reads assets inside the jar, Files/ must be a folder here: a jar: URL
	 * makes new File(URI) throw.
	 */
	public static String getDirAssets() throws Exception {
		return new java.io.File(File.class.getResource("/Files/").toURI()).getPath();
	}

	public static boolean Exists(String dir, String fileName) {
		return Resolve(dir, fileName).exists();
	}

	public static boolean Delete(String dir, String fileName) {
		return Resolve(dir, fileName).delete();
	}

	public static String GetFileParent(String path) {
		String parent = Resolve("", path).getParent();
		return parent == null ? "" : parent;
	}

	public static String GetName(String path) {
		return Resolve("", path).getName();
	}

	public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
		OutputStreamWrapper out = new OutputStreamWrapper();
		out.setObject(new FileOutputStream(Resolve(dir, fileName), append));
		return out;
	}

	public static void WriteString(String dir, String fileName, String text) throws IOException {
		Files.writeString(Resolve(dir, fileName).toPath(), text);
	}

	public static List ReadList(String dir, String fileName) throws IOException {
		List list = new List();
		list.setObject(new java.util.ArrayList<>(Files.readAllLines(Resolve(dir, fileName).toPath())));
		return list;
	}

	public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
		public void Close() throws IOException {
			getObject().close();
		}
	}

	public static class TextWriterWrapper extends AbsObjectWrapper<BufferedWriter> {
		public void Initialize(OutputStream out) {
			setObject(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
		}

		public void WriteLine(String text) throws IOException {
			getObject().write(text + "\n");
		}

		public void Close() throws IOException {
			getObject().close();
		}
	}
}
