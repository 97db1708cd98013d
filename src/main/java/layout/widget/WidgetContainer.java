/*
 * A widget that owns a list of child widgets and passes operations on to them.
 * resetSolverVariables resets this widget, then each child, with the same cache. updateChildren
 * descends only into children that are themselves WidgetContainers. reset clears the list before
 * the base reset.
 */
package layout.widget;

import androidx.constraintlayout.solver.widgets.ConstraintWidget;

import java.util.ArrayList;

import androidx.constraintlayout.solver.Cache;

public class WidgetContainer extends ConstraintWidget {
	public ArrayList<ConstraintWidget> children = new ArrayList<>();

	@Override
	public final void resetSolverVariables(Cache layoutRef) {
		super.resetSolverVariables(layoutRef);
		int count = children.size();
		for (int i = 0; i < count; i++) {
			ConstraintWidget widget = children.get(i);
			widget.resetSolverVariables(layoutRef);
		}
	}

	public void updateChildren() {
		// The null guard also covers nested containers, which are visited depth-first through this
		// same method.
		if (children == null) {
			return;
		}
		int count = children.size();
		for (int i = 0; i < count; i++) {
			ConstraintWidget widget = children.get(i);
			if (widget instanceof WidgetContainer) {
				WidgetContainer container = (WidgetContainer) widget;
				container.updateChildren();
			}
		}
	}

	@Override
	public void reset() {
		children.clear();
		super.reset();
	}
}
