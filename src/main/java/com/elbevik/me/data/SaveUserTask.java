/*
 * Background thread that saves one user: it tries an update by id first and inserts only when no
 * row was updated.
 */
package com.elbevik.me.data;

import com.elbevik.me.data.bean.User;

class SaveUserTask extends Thread {
	final DataManager manager;
	private final User user;

	SaveUserTask(DataManager manager, User user) {
		this.manager = manager;
		this.user = user;
	}

	@Override
	public void run() {
		boolean updated = manager.updateUser(this.user);
		if (!updated)
			manager.insertUser(this.user);
	}
}
