/*
 * Walks a CircularDeque from head to tail and can remove the element it last returned; it records
 * modCount at creation and treats any later change made outside it as concurrent modification.
 */
package com.android.moblie.zmxy.pelrilia.creditsdk.task.pipeline;

import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;

class CircularDequeIterator<E> implements Iterator<E> {
    final CircularDeque deque;
    private int cursor;
    private final int expectedModCount;
    private boolean canRemove;

    CircularDequeIterator(CircularDeque circularDeque) {
        this.deque = circularDeque;
        this.cursor = circularDeque.head;
        this.expectedModCount = circularDeque.modCount;
        this.canRemove = false;
    }

    private boolean hasRemaining() {
        // A full ring starts with cursor == tail, so !canRemove lets the first next() through;
        // after that canRemove is true, and reaching tail again ends the walk.
        return this.cursor != this.deque.tail || (this.deque.state == State.Full && !this.canRemove);
    }

    @Override
    public boolean hasNext() {
        return this.expectedModCount == this.deque.modCount && hasRemaining();
    }

    @Override
    public E next() {
        if (hasRemaining()) {
            E value = (E) this.deque.elements[this.cursor];
            if (this.expectedModCount != this.deque.modCount || value == null) {
                throw new ConcurrentModificationException();
            }
            this.canRemove = true;
            this.cursor = this.deque.incrementIndex(this.cursor);
            return value;
        }
        throw new NoSuchElementException();
    }

    @Override
    public void remove() {
        if (this.canRemove) {
            // removeAt shifts the earlier elements forward and advances head, so cursor still
            // points at the next unvisited element, and because removeAt leaves modCount alone
            // this iterator stays valid.
            int prevPosition = this.deque.decrementIndex(this.cursor);
            if (this.expectedModCount == this.deque.modCount && this.deque.elements[prevPosition] != null) {
                this.deque.removeAt(prevPosition, true);
                this.canRemove = false;
                return;
            }
            throw new ConcurrentModificationException();
        }
        throw new IllegalStateException();
    }
}
