/*
 * A growable ring-buffer queue: elements sit in an array from head (first element) up to tail
 * (next free slot), with indices wrapping through incrementIndex and decrementIndex. Because head
 * equals tail both when empty and when full, the state field tells the two apart and is refreshed
 * after inserts and removals. Inserts go to the tail and removals take the head, doubling the
 * array when full; insertLast and pollHead bump modCount so CircularDequeIterator can detect
 * outside changes.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.task.pipeline;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class CircularDeque<E> extends AbstractCollection<E> implements CollectionQueue<E>, Serializable, Cloneable {
    transient E[] elements;
    transient int head;
    transient int modCount;
    transient int tail;
    transient State state;

    private void checkNotEmpty() {
        if (this.state == State.Empty) {
            throw new NoSuchElementException();
        }
    }

    private void checkNotNull(E newElement) {
        if (newElement == null) {
            throw new NullPointerException();
        }
    }

    int incrementIndex(int val) {
        int i = val + 1;
        if (i >= this.elements.length) {
            return 0;
        }
        return i;
    }

    /**
     * Closes the gap at index. When justElement is true, earlier elements shift forward and head
     * advances. Otherwise later elements shift back and tail retreats. modCount is not changed.
     */
    final void removeAt(int index, boolean justElement) {
        int pos;
        if (justElement) {
            pos = index;
            while (pos != this.head) {
                int prevIndex = decrementIndex(pos);
                this.elements[pos] = this.elements[prevIndex];
                pos = prevIndex;
            }
            this.head = incrementIndex(this.head);
        } else {
            pos = index;
            while (pos != this.tail) {
                int nextpos = incrementIndex(pos);
                this.elements[pos] = this.elements[nextpos];
                pos = nextpos;
            }
            this.tail = decrementIndex(this.tail);
        }
        // pos ends on the vacated edge slot (old head or old tail), which is nulled so the array
        // holds no stale reference.
        this.elements[pos] = null;
        updateState(false);
    }

    /**
     * After an insert, head == tail means the ring just filled; after a removal it means it just
     * emptied.
     */
    private void updateState(boolean insert) {
        if (this.head == this.tail) {
            this.state = insert ? State.Full : State.Empty;
        } else {
            this.state = State.Normal;
        }
    }

    /**
     * Copies elements in queue order into a, or into a new array of the same component type when a
     * is too short, following the Collection.toArray contract.
     */
    private <T> T[] fillArray(T[] a) {
        int end = 0;
        T[] ts = a;
        int size = size();
        if (size > ts.length) {
            ts = (T[]) Array.newInstance(ts.getClass().getComponentType(), size);
        }
        // Otherwise the run wraps, a full ring with head == tail included: copy from head to the
        // array end, then from 0 up to tail.
        if (this.head < this.tail) {
            System.arraycopy(this.elements, this.head, ts, 0, size);
        } else if (size != 0) {
            end = this.elements.length;
            System.arraycopy(this.elements, this.head, ts, 0, end - this.head);
            System.arraycopy(this.elements, 0, ts, end - this.head, this.tail);
        }
        if (size < ts.length) {
            ts[size] = null;
        }
        return ts;
    }

    int decrementIndex(int val) {
        int i = val - 1;
        if (i < 0) {
            i = this.elements.length - 1;
        }
        return i;
    }

    private boolean insertLast(E newElement) {
        checkNotNull(newElement);
        ensureCapacity();
        this.elements[this.tail] = newElement;
        this.tail = incrementIndex(this.tail);
        updateState(true);
        this.modCount++;
        return true;
    }

    /**
     * Removes only the first element equal to object, through the iterator so removeAt closes the
     * gap; null never matches since nulls are never stored.
     */
    private boolean removeObject(Object object) {
        if (object != null) {
            Iterator<E> it = iterator();
            while (it.hasNext()) {
                if (it.next().equals(object)) {
                    it.remove();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only a full ring grows: the array doubles and the elements are unrolled so head moves to 0
     * and tail to the old length.
     */
    private void ensureCapacity() {
        if (this.state == State.Full) {
            if (Integer.MAX_VALUE == this.elements.length) {
                throw new IllegalStateException();
            }
            int len = this.elements.length;
            int newLength = len << 1;
            if (newLength < 0) {
                newLength = Integer.MAX_VALUE;
            }
            Object[] newArray = new Object[newLength];
            // Example: 16 slots with head 5 means slots 5 to 15 land at 0 to 10 and slots 0 to 4
            // at 11 to 15, giving head 0 and tail 16 in 32 slots.
            System.arraycopy(this.elements, this.head, newArray, 0, len - this.head);
            System.arraycopy(this.elements, 0, newArray, len - this.head, this.head);
            this.head = 0;
            this.tail = len;
            this.state = State.Normal;
            this.elements = (E[]) newArray;
        }
    }

    /**
     * Rounds up to a power of two of at least 16: 0 or 16 gives 16 and 20 gives 32; if the shift
     * overflows, the unrounded value is used.
     */
    private int calculateCapacity(int set) {
        int capacity = Math.max(set, 16);
        int candidate = Integer.highestOneBit(capacity - 1) << 1;
        return candidate > 0 ? candidate : capacity;
    }

    private E pollHead() {
        E result = this.elements[this.head];
        this.elements[this.head] = null;
        this.head = incrementIndex(this.head);
        updateState(false);
        this.modCount++;
        return result;
    }

    public CircularDeque() {
        this(16);
    }

    public CircularDeque(int storage) {
        this.elements = (E[]) new Object[calculateCapacity(storage)];
        this.head = 0;
        this.tail = 0;
        this.state = State.Empty;
        this.modCount = 0;
    }

    @Override
    public boolean add(E newElement) {
        return insertLast(newElement);
    }

    @Override
    public void clear() {
        if (this.state != State.Empty) {
            int i = this.head;
            // A do-while is needed because a full ring has head == tail, and a plain while loop
            // would clear nothing.
            do {
                this.elements[i] = null;
                i = incrementIndex(i);
            } while (i != this.tail);
            this.state = State.Empty;
        }
        this.tail = 0;
        this.head = 0;
        this.modCount = 0;
    }

    @Override
    public Object clone() {
        return copy();
    }

    @Override
    public boolean contains(Object object) {
        if (object != null) {
            Iterator<E> it = new CircularDequeIterator<>(this);
            while (it.hasNext()) {
                if (object.equals(it.next())) {
                    return true;
                }
            }
        }
        return false;
    }

    public CircularDeque<E> copy() {
        try {
            // super.clone copies head, tail, state and modCount; the array is cloned so the two
            // deques change independently, though the elements are shared.
            CircularDeque<E> other = (CircularDeque<E>) super.clone();
            other.elements = this.elements.clone();
            return other;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public E element() {
        return getFirst();
    }

    @Override
    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Iterator<E> iterator() {
        return new CircularDequeIterator<>(this);
    }

    @Override
    public boolean offer(E e) {
        return insertLast(e);
    }

    @Override
    public E peek() {
        return this.state == State.Empty ? null : this.elements[this.head];
    }

    @Override
    public E poll() {
        return pollOrNull();
    }

    @Override
    public E remove() {
        return removeFirst();
    }

    @Override
    public boolean remove(Object object) {
        return removeObject(object);
    }

    @Override
    public int size() {
        // A full ring has head == tail, so its size is the array length; a wrapped ring of 16
        // slots with head 14 and tail 3 holds 3 + 16 - 14 = 5.
        if (this.state == State.Full) {
            return this.elements.length;
        }
        if (this.head <= this.tail) {
            return this.tail - this.head;
        }
        return (this.tail + this.elements.length) - this.head;
    }

    @Override
    public Object[] toArray() {
        return fillArray(new Object[size()]);
    }

    public E removeFirst() {
        checkNotEmpty();
        return pollHead();
    }

    public E pollOrNull() {
        return this.state == State.Empty ? null : pollHead();
    }

    public E getFirst() {
        checkNotEmpty();
        return this.elements[this.head];
    }

    @Override
    public <T> T[] toArray(T[] array) {
        return fillArray(array);
    }
}
