/*
 * Keeps a text file that lists history file paths, one per line. The constructor creates the file
 * if it is absent and loads only the lines ending in dmOffBK.his into an in-memory list, which the
 * getters and isHisPathExist read. appendHisPath writes to the file but not to the list, while
 * removeExistHisPath rewrites the file from the list. Lines added since construction, or skipped
 * for lacking the suffix, are therefore left out of the rewritten file. I/O errors are printed,
 * not thrown.
 */
package zallalix.restore;

import zenvedex.GuiUt;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public class OffBackupListFile {
	private String listFilePath = null;

	private ArrayList records = null;

	private File listFile = null;

	public OffBackupListFile(String filePath) {
		this.listFilePath = filePath;
		this.listFile = new File(this.listFilePath);

		this.records = new ArrayList();
		BufferedReader br = null;
		try {
			File f = new File(this.listFilePath);
			// Creating the file first lets the reader below open it; a new empty file gives no
			// records.
			if (!f.exists()) {
				f.createNewFile();
			}

			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					this.listFilePath)));

			String aLine = null;
			while ((aLine = br.readLine()) != null) {
				// Lines without the suffix are skipped, so they are neither counted nor returned.
				if (aLine.endsWith("dmOffBK.his")) {
					records.add(aLine);
				}
			}

		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public String getFirstHisPath() {
		// Returns null when no record was loaded.
		if (this.records.size() > 0) {
			return (String) this.records.get(0);
		} else {
			return null;
		}
	}

	public String getLastHisPath() {
		if (this.records.size() > 0) {
			return (String) this.records.get(this.records.size() - 1);
		} else {
			return null;
		}
	}

	public int getHisCount() {
		return this.records.size();
	}

	public void appendHisPath(String newPath) {
		if (newPath == null || newPath.length() < 0) {
			return;
		}

		// Opened in append mode, so the path becomes a new last line; records is not updated, so
		// the getters here do not see it.
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(this.listFilePath, true)));

			bw.write(newPath);
			bw.newLine();
			bw.flush();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList getAllHisPath() {
		return this.records;
	}

	public void removeExistHisPath(String hisPath) {
		// After a removal, i is stepped back so the element that moved into slot i is also
		// checked. Paths match without regard to case on Windows and exactly elsewhere.
		for (int i = 0; i < this.records.size(); i++) {
			String record = (String) records.get(i);
			if (GuiUt.isWindows()) {
				if (hisPath.equalsIgnoreCase(record)) {
					records.remove(record);
					i--;
				}
			} else {
				if (hisPath.equals(record)) {
					records.remove(record);
					i--;
				}
			}
		}

		BufferedWriter bw = null;
		try {
			// Opened without append, so the file is truncated and then holds only the remaining
			// records.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
					this.listFilePath)));

			for (int i = 0; i < this.records.size(); i++) {
				String record = (String) records.get(i);
				bw.write(record);
				bw.newLine();
			}
			bw.flush();
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Searches the loaded list, not the file, with the same case rule as removeExistHisPath.
	 */
	public boolean isHisPathExist(String hisPath) {
		String aLine = null;
		for (int i = 0; i < this.records.size(); i++) {
			aLine = (String) records.get(i);
			if (GuiUt.isWindows()) {
				if (aLine.equalsIgnoreCase(hisPath)) {
					return true;
				}
			} else {
				if (aLine.equals(hisPath)) {
					return true;
				}
			}
		}

		return false;
	}

	public boolean isExist() {
		// Checks the file system at call time, so it reflects a deletion made after construction.
		return this.listFile.exists();
	}
}
