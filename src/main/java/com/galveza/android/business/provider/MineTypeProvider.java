package com.galveza.android.business.provider;

import android.content.Context;
import android.database.Cursor;

import com.galveza.android.business.moudle.MineTypeDTO;
import com.galveza.android.provider.module.MineTypePad.MineType;

/**
 * Reads the MineType table (suffix to MIME type).
 */
public class MineTypeProvider extends BaseProvider {

	public MineTypeProvider(Context mContext) {
		super(mContext);
	}

	/**
	 * The row for a lower-case suffix without the dot (e.g. "pdf"), or null when none is known.
	 */
	public MineTypeDTO queryBySuffix(String suffix) {
		MineTypeDTO dto = null;
		if (mContext != null && suffix != null) {
			Cursor c = getContentResolver().query(MineType.CONTENT_URI, null,
					MineType.SUFFIX + "=?", new String[] { suffix }, null);
			if (c != null) {
				try {
					if (c.moveToFirst()) {
						dto = new MineTypeDTO();
						dto.setSuffix(c.getString(c.getColumnIndex(MineType.SUFFIX)));
						dto.setMineType(c.getString(c.getColumnIndex(MineType.MINETYPE)));
					}
				} finally {
					c.close();
				}
			}
		}
		return dto;
	}
}
