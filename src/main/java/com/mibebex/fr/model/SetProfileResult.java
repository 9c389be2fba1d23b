/*
 * Reply wrapper exposing a single ProfilCandidat through a getter, with no setter.
 */
package com.mibebex.fr.model;

public class SetProfileResult {
	private ProfilCandidat profil;

	public ProfilCandidat getProfil() {
		return profil;
	}
}
