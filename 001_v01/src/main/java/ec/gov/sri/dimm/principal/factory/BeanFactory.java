package ec.gov.sri.dimm.principal.factory;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Gives the beans of the one Spring context of the program, loaded from the classpath on first use.
 */
public final class BeanFactory
{
    private static final ApplicationContext CONTEXTO = new ClassPathXmlApplicationContext("applicationContext.xml");

    private BeanFactory()
    {
    }

    public static Object getBean(String nombre)
    {
        return CONTEXTO.getBean(nombre);
    }
}
