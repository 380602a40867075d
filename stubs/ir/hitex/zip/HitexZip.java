// Stand-in for the HitexZip library, on zip4j: opens a (password-protected) zip and extracts it at once.
package ir.hitex.zip;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;
import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

/**
 * Initialize must come first, since setPassWord and ExtractAll use the zip it opens; ExtractAll
 * reports failure only through LastErrorMessage, emptied on success.
 */
public class HitexZip {
	public final CompressionLevel DEFLATE_LEVEL_NORMAL = CompressionLevel.NORMAL;
	public final CompressionMethod COMP_DEFLATE = CompressionMethod.DEFLATE;
	public final EncryptionMethod ENC_METHOD_STANDARD = EncryptionMethod.ZIP_STANDARD;
	public final AesKeyStrength AES_STRENGTH_256 = AesKeyStrength.KEY_STRENGTH_256;
	public String LastErrorMessage = "";
	private ZipFile zip;

	public void Initialize(BA ba, String dir, String fileName, String eventName) {
		zip = new ZipFile(File.Resolve(dir, fileName));
	}

	// the compression settings are for making archives; extraction reads them from the archive
	public void setSetCompressionLevel(CompressionLevel level) {
	}

	public void setSetCompressionMethod(CompressionMethod method) {
	}

	public void setSetEncryptionMethod(EncryptionMethod method) {
	}

	public void setSetAesKeyStrength(AesKeyStrength strength) {
	}

	public void setPassWord(String password) {
		zip.setPassword(password.toCharArray());
	}

	public void ExtractAll(String dir) {
		try {
			zip.extractAll(File.Resolve(dir, "").getPath());
			LastErrorMessage = "";
		} catch (Exception e) {
			LastErrorMessage = String.valueOf(e.getMessage());
		}
	}
}
