/*
 * A ConcurrentHashMap that tells registered listeners about clear, put and remove, calling them
 * synchronously on the thread doing the change. put notifies before storing, so inside onPut the
 * map still holds the old value. remove notifies after removing and passes the removed value,
 * which is null when the key was absent. The listener list is an ArrayList.
 */
package fr.sollafen.blackmagic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ObservableConcurrentHashMap<K, V> extends ConcurrentHashMap<K, V> {
	
	private static final long   	serialVersionUID = -4959772236392018152L;
	/**
	 * Listener
	 */
	private List<OnEventListener<K, V>> onEventListener = new ArrayList<OnEventListener<K, V>>();

	public static interface OnEventListener<K, V> {
		public void onClear(ObservableConcurrentHashMap<K, V> map);
		public void onPut(ObservableConcurrentHashMap<K, V> map, K key, V value);
		public void onRemove(ObservableConcurrentHashMap<K, V> map, K key, V value);
	}
	/**
	 * Constructor 
	 */
	public ObservableConcurrentHashMap() {
		super();
	}
	
	public ObservableConcurrentHashMap(int capacity) {
		super(capacity);
	}
	
	public ObservableConcurrentHashMap(int capacity, float loadFactor) {
		super(capacity, loadFactor);
	}
	
	public ObservableConcurrentHashMap(Map<? extends K, ? extends V> map) {
		super(map);
	}
	
	
	@Override
	public void clear() {
		super.clear();
		notifyClear();
	}
	
	@Override
	public V put(K key, V value) {
		// Listeners run before super.put, so map.get(key) inside onPut returns the previous value.
		notifyPut(key, value);
		return super.put(key, value);
	}
	
	@Override
	public V remove(Object key) {
		// For an absent key, v is null and listeners are still called with that null.
		V v = super.remove(key);
		notifyRemove(key, v);
		return v;
	}
	
	
	public void addOnEventListener(OnEventListener<K, V> listener) {
		this.onEventListener.add(listener);
	}

	public void remOnEventListener(OnEventListener<K, V> listener) {
		this.onEventListener.remove(listener);
	}
	
	private void notifyClear() {
		for(OnEventListener<K, V> el : this.onEventListener) {
			el.onClear(this);
		}
	}
	
	private void notifyPut(K key, V value) {
		for(OnEventListener<K, V> el : this.onEventListener) {
			el.onPut(this, key, value);
		}
	}
	
	private void notifyRemove(Object key, V value) {
		for(OnEventListener<K, V> el : this.onEventListener) {
			el.onRemove(this, (K) key, value);
		}
	}
}
