package de.solvaria.android.hue.entities;

import com.j256.ormlite.field.DatabaseField;

/**
 * 
 * Parent for all persisted entities and some non-persisted view entities.
 *
 */
public class AbstractEntity {

	@DatabaseField(generatedId = true, columnName = "OID")
	private Long oid;

	private boolean mSelected;

	public Long getOid() {
		return oid;
	}

	public boolean isSelected() {
		return mSelected;
	}

	public void setSelected(boolean selected) {
		this.mSelected = selected;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash depends only on the generated OID, so an entity's hash changes once it is
		// persisted; re-insert it into hash collections after saving.
		result = prime * result + ((this.oid == null) ? 0 : this.oid.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		AbstractEntity other = (AbstractEntity) obj;
		// An unsaved entity, with a null OID, equals only itself.
		if (this.oid == null) {
			return false;
		}
		else if (!this.oid.equals(other.oid)) {
			return false;
		}
		return true;
	}
	
}
