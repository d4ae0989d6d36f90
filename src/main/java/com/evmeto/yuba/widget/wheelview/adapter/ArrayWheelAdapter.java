/*
 * Supplies wheel item text from a fixed array. An index outside the array gives null, CharSequence
 * items are returned as they are, and any other item is shown through its toString().
 */
package com.evmeto.yuba.widget.wheelview.adapter;

import android.content.Context;

public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		
		this.items = items;  
	}
	
	
	@Override
	public CharSequence getItemText(int index) {
		// For example, with three items, indexes -1 and 3 both return null.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}


	@Override
	public void notifyDataChangedEvent() {
		this.getItemsCount();
		super.notifyDataChangedEvent();
	}

	@Override
	public void notifyDataInvalidatedEvent() {
		super.notifyDataInvalidatedEvent();
	}
}
