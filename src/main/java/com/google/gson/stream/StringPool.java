package com.rallefen.gson.stream;

/**
 * A simple pool of strings, useful for string interning. Unlike {@link String#intern()}, this pool
 * can be used on char sub sequences without performing an allocation.
 */
final class StringPool {

  /** The maximum length string to intern. */
  private static final int MAX_LENGTH = 20;

  /**
   * The mask at the slot lookup relies on this: 1024 - 1 = 1023 keeps exactly the low ten bits of
   * the mixed hash.
   */
  private final String[] pool = new String[1024]; // must be a power of 2

  /** Returns a string equal to {@code new String(array, start, length)}. */
  public String get(char[] array, int start, int length, int hashCode) {
    if (length > MAX_LENGTH) {
      return new String(array, start, length);
    }

    // Mix high hash bits into the low ten, since only those pick the slot.
    int index = hashCode ^ ((hashCode >>> 20) ^ (hashCode >>> 12));
    index ^= (index >>> 7) ^ (index >>> 4);
    index &= pool.length - 1;

    String pooled = pool[index];
    if (pooled != null && pooled.length() == length) {
      int i;
      for (i = 0; i < length; i++) {
        if (pooled.charAt(i) != array[start + i]) {
          break;
        }
      }
      if (i == length) {
        return pooled;
      }
    }

    String result = new String(array, start, length);
    // A miss overwrites the slot, so the last string with a colliding slot wins.
    pool[index] = result;
    return result;
  }
}
