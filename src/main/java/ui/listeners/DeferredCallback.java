/*
 * An ExecutionGuard.Block that runs one of two operations on a Processor's store, chosen by kind.
 * Kind 1 looks up the argument as a RecordKey and returns the result. Any other kind records every
 * item of the argument as an Iterable and returns null.
 */
package ui.listeners;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import guard.ExecutionGuard;

import model.RecordKey;

import work.Processor;

public final class DeferredCallback implements ExecutionGuard.Block {
	public final int kind;
	public final Object owner;
	public final Object argument;

	@Override
	public final Object execute() {
		switch(this.kind) {
		case 1:
			return ((Processor) this.owner).store.lookup((RecordKey) this.argument);
		default:
			Processor viewPresenter = (Processor) this.owner;
			viewPresenter.store.recordAll((Iterable) this.argument);
			return null;
		}
	}

	public DeferredCallback(Object owner, Object argument, int kind) {
		this.kind = kind;
		this.owner = owner;
		this.argument = argument;
	}
}
