/*
 * Stores words one character per level in nested nodes. node walks a word, building missing nodes
 * for put and putAll and returning null for lookups that run off the tree. search walks
 * depth-first below the prefix's node and merges every set it meets.
 */
package trie

/**
 * Word index of the theme search: each word keeps one set of values, and [search] gathers the
 * values of every word that starts with the typed prefix.
 */
class TrieTree<T> {
    private class Node<T> {
        val children = HashMap<Char, Node<T>>()
        var values: MutableSet<T>? = null
    }

    private val root = Node<T>()

    private fun node(word: String, create: Boolean): Node<T>? {
        var node = root
        for (c in word) {
            // Without create, the first missing character ends the walk with null; an empty word
            // returns the root.
            node = node.children[c] ?: if (create) Node<T>().also { node.children[c] = it } else return null
        }
        return node
    }

    /** The values stored under exactly this word. */
    fun get(word: String): MutableSet<T>? = node(word, false)?.values

    fun put(word: String, values: MutableSet<T>) {
        // Keeps the caller's set itself and replaces any earlier set for the word.
        node(word, true)!!.values = values
    }

    fun putAll(word: String, values: Collection<T>) {
        val node = node(word, true)!!
        (node.values ?: LinkedHashSet<T>().also { node.values = it }).addAll(values)
    }

    /** Values of all words beginning with [prefix]; empty when none does. */
    fun search(prefix: String): Set<T> {
        val result = LinkedHashSet<T>()
        val start = node(prefix, false) ?: return result
        val stack = ArrayDeque<Node<T>>()
        stack.addLast(start)
        while (stack.isNotEmpty()) {
            val n = stack.removeLast()
            // The LinkedHashSet keeps a value held by several words only once. An empty prefix
            // starts at the root and gathers every value.
            n.values?.let { result.addAll(it) }
            n.children.values.forEach { stack.addLast(it) }
        }
        return result
    }
}

/** A tree holding each key of [map] as a word with its list of values. */
fun <T> createTrieTree(map: Map<String, List<T>>): TrieTree<T> {
    val tree = TrieTree<T>()
    for ((key, values) in map) {
        // Keys are lowercased, and keys that differ only by case merge into one set. search does
        // not lowercase, so it finds these keys only with a lowercase prefix.
        tree.putAll(key.lowercase(), values)
    }
    return tree
}
