/*
 * Keeps ints in an AVL tree of Nodo objects. Their altura fields let insert restore balance as its
 * recursion returns upward. find walks down without recursion, and makeEmpty drops the root so
 * that no value remains.
 */
package ec.gov.sri.anexo.servicio.core.avl;

/**
 * Balanced (AVL) binary search tree of int values. An equal value is not inserted twice.
 */
public class AvlTree {

	private static class Nodo {
		final int valor;
		Nodo izquierdo;
		Nodo derecho;
		/**
		 * A leaf has height 1, and altura counts a missing child as 0.
		 */
		int altura = 1;

		Nodo(int valor) {
			this.valor = valor;
		}
	}

	private Nodo raiz;

	/** Returns the value when the tree holds it, else null. */
	public Integer find(int valor) {
		Nodo nodo = raiz;
		while (nodo != null) {
			if (valor == nodo.valor) {
				return nodo.valor;
			}
			nodo = valor < nodo.valor ? nodo.izquierdo : nodo.derecho;
		}
		return null;
	}

	public void insert(int valor) {
		raiz = insert(valor, raiz);
	}

	public void makeEmpty() {
		raiz = null;
	}

	private static int altura(Nodo nodo) {
		return nodo == null ? 0 : nodo.altura;
	}

	private static Nodo actualizar(Nodo nodo) {
		nodo.altura = Math.max(altura(nodo.izquierdo), altura(nodo.derecho)) + 1;
		return nodo;
	}

	private static Nodo rotarDerecha(Nodo nodo) {
		Nodo hijo = nodo.izquierdo;
		nodo.izquierdo = hijo.derecho;
		// nodo is updated first because it becomes hijo's child, and hijo's height depends on it.
		hijo.derecho = actualizar(nodo);
		return actualizar(hijo);
	}

	private static Nodo rotarIzquierda(Nodo nodo) {
		Nodo hijo = nodo.derecho;
		nodo.derecho = hijo.izquierdo;
		hijo.izquierdo = actualizar(nodo);
		return actualizar(hijo);
	}

	private static Nodo insert(int valor, Nodo nodo) {
		if (nodo == null) {
			return new Nodo(valor);
		}
		if (valor < nodo.valor) {
			nodo.izquierdo = insert(valor, nodo.izquierdo);
		} else if (valor > nodo.valor) {
			nodo.derecho = insert(valor, nodo.derecho);
		} else {
			// A duplicate returns the node unchanged, so no height needs updating.
			return nodo;
		}
		actualizar(nodo);
		int balance = altura(nodo.izquierdo) - altura(nodo.derecho);
		if (balance > 1) {
			// Left-right case: inserting 3, 1, 2 leaves node 3 with balance 2, and since 2 > 1,
			// node 1 rotates left and node 3 rotates right, making 2 the root.
			if (valor > nodo.izquierdo.valor) {
				nodo.izquierdo = rotarIzquierda(nodo.izquierdo);
			}
			return rotarDerecha(nodo);
		}
		if (balance < -1) {
			if (valor < nodo.derecho.valor) {
				nodo.derecho = rotarDerecha(nodo.derecho);
			}
			return rotarIzquierda(nodo);
		}
		return nodo;
	}
}
