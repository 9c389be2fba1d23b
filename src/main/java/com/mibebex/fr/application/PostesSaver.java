package com.mibebex.fr.application;

import com.mibebex.fr.model.Tree;

import java.util.List;

/**
 * Cette classe permet de sauvegarder en memoire la liste des postes disponibles.
 * 
 * La classe implement le patern du Singleton
 */
public class PostesSaver {

	/**
	 * La liste des postes
	 */
	public List<Tree> Postes = null;

	/**
	 * Retourne l'instance du Singleton
	 */
	public static PostesSaver getInstance() {
		// The holder class loads on the first call, so the single instance is created lazily and
		// only once, without explicit locking.
		return SingletonHolder.instance;
	}

	/**
	 * Construteur
	 */
	private PostesSaver() {}

	/**
	 * Getter
	 */
	public List<Tree> getPostes() {
		return this.Postes;
	}

	public void setPostes(List<Tree> postes) {
		// Stores the reference as given, so every caller shares the same list.
		this.Postes = postes;
	}

	/**
	 * Contienent l'intance de la classe
	 */
	private static class SingletonHolder {
		/**
		 * Unique instance
		 */
		private static final PostesSaver instance = new PostesSaver();
	}
}
