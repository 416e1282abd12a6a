package dalravia.IVFTextIndex;

import dalravia.TextIndex.TextIndexList;

/** IVF text indexes of one table or of the database: the text index page for IVF indexes (create is wizard 18). */
public class IVFTextIndexList extends TextIndexList {
	public IVFTextIndexList(String owner, String name) {
		super(owner, name, true);
	}

	public IVFTextIndexList() {
		super("", "", true);
	}
}
