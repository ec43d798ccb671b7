package com.galveza.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galveza.android.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Shows a breadcrumb path as single-line text, ellipsized in the middle: the root text followed by
 * the names of the RouteEntity objects in a stack, bottom to top. push and skip change the stack
 * and redraw at once, while pop, popToColleague and clear change it without redrawing, so refresh,
 * previous or previousToColleague must follow to update the text. The separator and root come from
 * the RouteBar styleable attributes at indexes 0 and 1.
 */
public class RouteBar extends TextView {

	private Stack<RouteEntity> stack;
	private CharSequence separator;
	private CharSequence root;

	public RouteBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RouteBar);
		separator = typedArray.getText(0);
		root = typedArray.getText(1);
		typedArray.recycle();
		setText(root);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MIDDLE);
	}

	private String buildText() {
		// root must be non-null here, since the StringBuffer constructor reads its length.
		StringBuffer buffer = new StringBuffer(root);
		if (stack != null) {
			for (int i = 0; i < stack.size(); i++) {
				RouteEntity entity = stack.get(i);
				if (entity.name != null) {
					if (separator != null) {
						char[] separatorChars = separator.toString()
								.toCharArray();
						// A separator is appended only when it is exactly one character and the
						// text does not already end with it; with root / and names a and b the
						// text is /a/b.
						if (separatorChars.length == 1) {
							char separatorChar = separatorChars[0];
							if (buffer.length() > 0) {
								char last = buffer.charAt(buffer.length() - 1);
								if (last != separatorChar) {
									buffer.append(separator);
								}
							}

						}

					}
					buffer.append(entity.name);
				}
			}
		}
		return buffer.toString();
	}

	public void refresh() {
		setText(buildText());
	}

	public void push(RouteEntity entity) {
		if (stack == null) {
			stack = new Stack<RouteEntity>();
		}
		stack.push(entity);
		refresh();
	}

	public RouteEntity pop() {
		// Keeps the bottom entry: with one entry left nothing is popped and null is returned.
		if (stack != null && stack.size() > 1)
			return stack.pop();
		else
			return null;
	}

	public RouteEntity popToColleague() {
		if (stack != null && stack.size() >= 1) {
			return stack.pop();
		} else
			return null;
	}

	public void skip(RouteEntity entity) {
		if (stack != null) {
			// Pops from the top until an entry equal to the argument is on top; if none matches,
			// the stack ends up empty.
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (entity.equals(stack.get(i))) {
					break;
				}
				stack.pop();
			}
			refresh();
		}
	}

	public void setRoot(CharSequence root) {
		this.root = root;
		refresh();
	}

	public RouteEntity getCurrentRoute() {
		return (this.stack != null && this.stack.size() > 0) ? stack.peek()
				: null;
	}

	public String getCurrentRouteString() {
		return buildText();
	}

	public ArrayList<RouteEntity> getAbsRoute() {
		ArrayList<RouteEntity> list = null;
		if (stack != null) {
			List<RouteEntity> list0 = stack.subList(0, stack.size());
			list = new ArrayList<RouteEntity>();
			for (RouteEntity routeEntity : list0) {
				list.add(routeEntity);
			}
		}
		return list;
	}

	public CharSequence getSeparator() {
		return separator;
	}

	public CharSequence getRoot() {
		return root;
	}

	public RouteEntity previous() {
		pop();
		refresh();
		return getCurrentRoute();
	}

	public RouteEntity previousToColleague() {
		popToColleague();
		refresh();
		return getCurrentRoute();
	}

	public RouteEntity peeks() {
		// Throws if nothing has been pushed yet or the stack is empty.
		return stack.peek();
	}

	public void clear() {
		if (stack != null) {
			stack.clear();
		}
	}

}
