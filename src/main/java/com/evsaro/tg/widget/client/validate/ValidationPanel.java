/*
 * Collects validators from widgets placed with addAndReplaceElement, walking down into any widget
 * that contains others. validate() runs each collected validator in insertion order. Every
 * validator runs even after a failure, so all messages appear, but only the first failing widget
 * that can take focus receives it. A ValidationTriggerButton found in the tree is linked back to
 * this panel.
 */
package com.evsaro.tg.widget.client.validate;

import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.ui.HTMLPanel;
import com.google.gwt.user.client.ui.HasWidgets;
import com.google.gwt.user.client.ui.Widget;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class ValidationPanel extends HTMLPanel implements HasValidator
{
	/**
	 * LinkedHashSet keeps insertion order, which decides which failing widget gets focus, and it
	 * ignores a widget added twice.
	 */
	private Set<HasValidator> widgetHasValidator = new LinkedHashSet<HasValidator>();
	private ValidationTriggerButton validateTrigger;

	public ValidationPanel(String html)
	{
		super(html);
	}

	public ValidationPanel(String tag, String html)
	{
		super(tag, html);
	}

	public boolean validate()
	{
		boolean hasError = false;
		if(widgetHasValidator.size() > 0)
		{
			for (HasValidator widgetWithValidator : widgetHasValidator)
			{
				if (widgetWithValidator.validate() == false)
				{
					if(!hasError)
					{
						hasError = true;
						
						if(widgetWithValidator instanceof HasFocusWidget)
						{
							HasFocusWidget focus = (HasFocusWidget)widgetWithValidator;
							focus.onFocus(true);
						}
					}
				}
			}
		}
		return !hasError;
	}

	public void addAndReplaceElement(Widget widget, Element toReplace)
	{
		super.addAndReplaceElement(widget, toReplace);

		appendValidator(widget);
	}

	private void appendValidator(Widget child)
	{
		if (child instanceof HasValidator)
		{
			// A widget that both validates and contains other widgets is still walked for its
			// children below.
			widgetHasValidator.add((HasValidator) child);
		}
		else if (child instanceof ValidationTriggerButton)
		{
			validateTrigger = (ValidationTriggerButton) child;
			validateTrigger.setValidationPanel(this);
		}

		if (child instanceof HasWidgets )
		{
			HasWidgets hasWidgets = (HasWidgets) child;

			Iterator<Widget> children = hasWidgets.iterator();

			if (null != children)
			{
				while (children.hasNext())
				{
					appendValidator(children.next());
				}
			}
		}
	}
	
	public void appendValidatorWidget(HasValidator child)
	{
		if (widgetHasValidator.contains(child) == false)
		{
			widgetHasValidator.add(child);
		}
	}

	public void removeValidatorWidget(HasValidator child)
	{
		if (widgetHasValidator.contains(child))
		{
			widgetHasValidator.remove(child);
		}
	}
}
