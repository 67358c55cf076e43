/*
 * Plain mutable holder of an annex's fiscal year and informante; anio reads 0 and informante null
 * until set.
 */
package ec.gov.sri.anexo;

/**
 * Header of an annex file.
 */
public class Anexo {

	private int anio;
	private String informante;

	public int getAnio() {
		return this.anio;
	}

	public void setAnio(int anio) {
		this.anio = anio;
	}

	public String getInformante() {
		return this.informante;
	}

	public void setInformante(String informante) {
		this.informante = informante;
	}
}
