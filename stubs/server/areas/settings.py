# Settings area: server configurations by type (getConfig), the teacher's visible/invisible state
# (stateSetting) and feedback (addOpinion). Data: data/settings.json ("configs").
from server import LOADERS, METHODS, Fail, fmt, log, url_of
from datetime import datetime


def load(st, data, now):
    st.configs = data.get('configs', {})
    st.opinions = []          # feedback sent: {teacher, content}


LOADERS.append(load)


def m_get_config(st, req):
    kind = req.text('configType')
    config = st.configs.get(kind)
    if config is None:
        raise Fail('没有该配置')
    return '', {'config': {k: url_of(req, v) if k == 'shareUrl' else v for k, v in config.items()}}


METHODS['getConfig'] = (False, m_get_config)


def m_state_setting(st, req):
    try:
        status = int(req.arg('status', -1))
    except (TypeError, ValueError):
        status = -1
    if status not in (0, 1):  # 1 invisible, 0 visible
        raise Fail('参数错误')
    req.teacher['status'] = status
    return '设置成功', None


def m_add_opinion(st, req):
    content = req.text('content')
    if not content:
        raise Fail('请输入反馈内容')
    st.opinions.append({'teacher': req.teacher['id'], 'content': content, 'time': fmt(datetime.now())})
    log('opinion %s: %s' % (req.teacher['id'], content))  # where the feedback is read
    return '提交成功', None


METHODS['stateSetting'] = (True, m_state_setting)
METHODS['addOpinion'] = (True, m_add_opinion)
