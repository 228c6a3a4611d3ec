/*
 * Wraps an ArrayList so that a JSON array can be used wherever a java.util.List is expected, while
 * also offering accessors typed as JsonValue. The constructor tags the value with the ARRAY type,
 * and nearly every List method forwards to the inner list. add and set go through insertItem,
 * addItem and setItem, which cast the element to JsonValue, so passing any other object through
 * them throws ClassCastException.
 */
package com.welvaren.sdk.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class JsonArray extends JsonValue implements List {
	/**
	 * Holds the elements in insertion order; getItem and removeItem cast what they return to
	 * JsonValue.
	 */
	private ArrayList items;

	public JsonArray() {
		super();
		setType(JsonType.ARRAY);
		items = new ArrayList();
	}

	public JsonValue removeItem(int pos) {
		return (JsonValue) items.remove(pos);
	}

	public void insertItem(int index, JsonValue item) {
		items.add(index, item);
	}

	public boolean addItem(JsonValue item) {
		return items.add(item);
	}

	@Override
	public void add(int index, Object object) {
		insertItem(index, (JsonValue) object);
	}

	@Override
	public boolean add(Object object) {
		return addItem((JsonValue) object);
	}

	@Override
	public boolean addAll(int index, Collection collection) {
		return items.addAll(index, collection);
	}

	@Override
	public boolean addAll(Collection collection) {
		return items.addAll(collection);
	}

	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public Object clone() {
		// The new JsonArray gets a shallow copy of the list: adding or removing in the copy leaves
		// this array alone, but both share the same element objects.
		JsonArray copy = new JsonArray();
		copy.items = (ArrayList) items.clone();
		return copy;
	}

	public JsonValue getItem(int index) {
		return (JsonValue) items.get(index);
	}

	@Override
	public boolean contains(Object object) {
		return items.contains(object);
	}

	@Override
	public boolean containsAll(Collection collection) {
		// A null collection yields false here and in removeAll rather than an exception.
		return collection != null && items.containsAll(collection);
	}

	@Override
	public boolean equals(Object object) {
		// Compares the inner list to the argument, so this equals any List, another JsonArray
		// included, that holds equal elements in the same order.
		return items.equals(object);
	}

	@Override
	public Object get(int index) {
		return getItem(index);
	}

	@Override
	public int indexOf(Object object) {
		return items.indexOf(object);
	}

	@Override
	public boolean isEmpty() {
		return items.isEmpty();
	}

	@Override
	public Iterator iterator() {
		return items.iterator();
	}

	@Override
	public int lastIndexOf(Object object) {
		return items.lastIndexOf(object);
	}

	@Override
	public ListIterator listIterator() {
		return items.listIterator();
	}

	@Override
	public ListIterator listIterator(int index) {
		return items.listIterator(index);
	}

	@Override
	public Object remove(int index) {
		return removeItem(index);
	}

	@Override
	public boolean remove(Object object) {
		return items.remove(object);
	}

	@Override
	public boolean removeAll(Collection collection) {
		return collection != null && items.removeAll(collection);
	}

	@Override
	public boolean retainAll(Collection collection) {
		return items.retainAll(collection);
	}

	@Override
	public Object set(int index, Object object) {
		return setItem(index, (JsonValue) object);
	}

	public JsonValue setItem(int index, JsonValue value) {
		return (JsonValue) items.set(index, value);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	public List subList(int start, int end) {
		// Returns a view backed by the inner list, so changes made through it show in this array.
		return items.subList(start, end);
	}

	@Override
	public Object[] toArray() {
		return items.toArray();
	}

	@Override
	public Object[] toArray(Object[] array) {
		return items.toArray(array);
	}
}
