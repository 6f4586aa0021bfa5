/*
 * Holds one image's path and a selection flag, and is Serializable so it can travel inside a
 * Bundle. Equality and hashing use only the path, so two models with the same path match in lists
 * and sets whatever their selection flag.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

import cn.pelderix.meetoftuhao.StringCrypt;

import java.io.Serializable;

/**
 * 图片单元类
 *
 */
public class PhotoModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String path;
	private boolean selected;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		System.out.println(StringCrypt.decrypt("") + selected + StringCrypt.decrypt("") + path);
		this.selected = selected;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null path adds 0, so the hash is 31. This agrees with equals, which treats two null
		// paths as equal.
		result = prime * result + ((path == null) ? 0 : path.hashCode());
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
		if (!(obj instanceof PhotoModel)) {
			return false;
		}
		PhotoModel other = (PhotoModel) obj;
		if (path == null) {
			if (other.path != null) {
				return false;
			}
		} else if (!path.equals(other.path)) {
			return false;
		}
		return true;
	}
}
