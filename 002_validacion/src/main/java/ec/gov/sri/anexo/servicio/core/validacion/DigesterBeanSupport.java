package ec.gov.sri.anexo.servicio.core.validacion;

/**
 * Base of the beans that Digester builds from an annex: each knows the parser that built it, and
 * processNode lets a bean validate itself once its element is read.
 */
public class DigesterBeanSupport {

	private Object root;

	public Object getRoot() {
		return this.root;
	}

	public void setRoot(Object root) {
		this.root = root;
	}

	public void processNode() {
	}
}
