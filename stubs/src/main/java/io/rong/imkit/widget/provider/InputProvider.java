// Stand-in for RongCloud IMKit 2.x's InputProvider: an input of the conversation screen; an
// ExtendProvider is an entry of its extension panel (pictures, camera).
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public abstract class InputProvider {

	private final RongContext context;

	public InputProvider(RongContext context) {
		this.context = context;
	}

	/**
	 * No abstract members here, unlike IMKit's ExtendProvider, which makes each entry give an
	 * icon, a title and a click handler.
	 */
	public abstract static class ExtendProvider extends InputProvider {
		public ExtendProvider(RongContext context) {
			super(context);
		}
	}
}
